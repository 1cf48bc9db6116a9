// Stand-in for Minecraft's SPacketBlockBreakAnim (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.util.math.BlockPos;
import net.minecraft.network.Packet;

public class SPacketBlockBreakAnim implements Packet {
    private final BlockPos pos;

    public SPacketBlockBreakAnim(BlockPos pos) {
        this.pos = pos;
    }

    public BlockPos func_179821_b() {
        return pos;
    }
}
