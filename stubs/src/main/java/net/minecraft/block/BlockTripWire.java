// Stand-in for Minecraft's BlockTripWire (host stand-in, see README).
package net.minecraft.block;

import net.minecraft.block.properties.PropertyHelper;

public class BlockTripWire extends Block {
    public static final PropertyHelper<Boolean> field_176293_a = new PropertyHelper<Boolean>("powered", false);

    public BlockTripWire(String registryName) {
        super(registryName, field_176293_a);
    }
}
