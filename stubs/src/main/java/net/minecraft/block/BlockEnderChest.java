// Stand-in for Minecraft's BlockEnderChest (host stand-in, see README).
package net.minecraft.block;

public class BlockEnderChest extends Block {
    public BlockEnderChest(String registryName) {
        super(registryName);
    }
}
