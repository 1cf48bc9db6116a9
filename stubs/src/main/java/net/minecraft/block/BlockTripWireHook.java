// Stand-in for Minecraft's BlockTripWireHook (host stand-in, see README).
package net.minecraft.block;

import net.minecraft.block.properties.PropertyHelper;

public class BlockTripWireHook extends Block {
    public static final PropertyHelper<Boolean> field_176263_b = new PropertyHelper<Boolean>("powered", false);

    public BlockTripWireHook(String registryName) {
        super(registryName, field_176263_b);
    }
}
