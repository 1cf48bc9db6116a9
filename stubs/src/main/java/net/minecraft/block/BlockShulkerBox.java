// Stand-in for Minecraft's BlockShulkerBox (host stand-in, see README).
package net.minecraft.block;

public class BlockShulkerBox extends Block {
    public BlockShulkerBox(String registryName) {
        super(registryName);
    }
}
