// Stand-in for Minecraft's SPacketEffect (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.util.math.BlockPos;
import net.minecraft.network.Packet;

public class SPacketEffect implements Packet {
    private final BlockPos pos;

    public SPacketEffect(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos func_179746_d() {
        return pos;
    }
}
