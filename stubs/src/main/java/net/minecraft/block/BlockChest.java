// Stand-in for Minecraft's BlockChest (host stand-in, see README).
package net.minecraft.block;

public class BlockChest extends Block {
    public BlockChest(String registryName) {
        super(registryName);
    }
}
