// Stand-in for Minecraft's BlockLever (host stand-in, see README).
package net.minecraft.block;

public class BlockLever extends Block {
    public BlockLever(String registryName) {
        super(registryName);
    }
}
