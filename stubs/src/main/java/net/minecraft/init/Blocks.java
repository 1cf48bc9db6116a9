// Stand-in for Minecraft's Blocks (host stand-in, see README).
package net.minecraft.init;

import net.minecraft.block.Block;

public class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block field_150450_ax = new Block("redstone_ore");
    public static final Block field_150439_ay = new Block("lit_redstone_ore");
}
