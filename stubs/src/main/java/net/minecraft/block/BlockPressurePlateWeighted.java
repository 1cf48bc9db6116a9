// Stand-in for Minecraft's BlockPressurePlateWeighted (host stand-in, see README).
package net.minecraft.block;

import net.minecraft.block.properties.PropertyHelper;

public class BlockPressurePlateWeighted extends Block {
    /**
     * No 0 to 15 range here, unlike Minecraft's power property.
     */
    public static final PropertyHelper<Integer> field_176579_a = new PropertyHelper<Integer>("power", 0);

    public BlockPressurePlateWeighted(String registryName) {
        super(registryName, field_176579_a);
    }
}
