// Stand-in for Minecraft's BlockPos (host stand-in, see README).
package net.minecraft.util.math;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.EnumFacing;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int func_177958_n() {
        return x;
    }

    public int func_177956_o() {
        return y;
    }

    public int func_177952_p() {
        return z;
    }

    public BlockPos func_177967_a(EnumFacing facing, int distance) {
        return new BlockPos(x + facing.x * distance, y + facing.y * distance, z + facing.z * distance);
    }

    /**
     * Builds the whole box eagerly; Minecraft's version yields positions lazily.
     */
    public static Iterable<BlockPos> func_177980_a(BlockPos from, BlockPos to) {
        List<BlockPos> positions = new ArrayList<BlockPos>();
        for (int px = Math.min(from.x, to.x); px <= Math.max(from.x, to.x); px++) {
            for (int py = Math.min(from.y, to.y); py <= Math.max(from.y, to.y); py++) {
                for (int pz = Math.min(from.z, to.z); pz <= Math.max(from.z, to.z); pz++) {
                    positions.add(new BlockPos(px, py, pz));
                }
            }
        }
        return positions;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockPos && ((BlockPos) other).x == x && ((BlockPos) other).y == y && ((BlockPos) other).z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }
}
