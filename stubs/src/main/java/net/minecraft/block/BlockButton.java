// Stand-in for Minecraft's BlockButton (host stand-in, see README).
package net.minecraft.block;

public class BlockButton extends Block {
    public BlockButton(String registryName) {
        super(registryName);
    }
}
