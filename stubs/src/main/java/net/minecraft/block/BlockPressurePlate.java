// Stand-in for Minecraft's BlockPressurePlate (host stand-in, see README).
package net.minecraft.block;

import net.minecraft.block.properties.PropertyHelper;

public class BlockPressurePlate extends Block {
    public static final PropertyHelper<Boolean> field_176580_a = new PropertyHelper<Boolean>("powered", false);

    public BlockPressurePlate(String registryName) {
        super(registryName, field_176580_a);
    }
}
