// Stand-in for Minecraft's IBlockState (host stand-in, see README).
package net.minecraft.block.state;

import net.minecraft.block.Block;
import net.minecraft.block.properties.PropertyHelper;

public interface IBlockState {
    Block func_177230_c();

    <T extends Comparable<T>> T func_177229_b(PropertyHelper<T> property);

    <T extends Comparable<T>, V extends T> IBlockState func_177226_a(PropertyHelper<T> property, V value);
}
