// Stand-in for Minecraft's SPacketBlockAction (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.util.math.BlockPos;
import net.minecraft.network.Packet;

public class SPacketBlockAction implements Packet {
    private final BlockPos pos;

    public SPacketBlockAction(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos func_179825_a() {
        return pos;
    }
}
