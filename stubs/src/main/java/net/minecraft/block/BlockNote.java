// Stand-in for Minecraft's BlockNote (host stand-in, see README).
package net.minecraft.block;

public class BlockNote extends Block {
    public BlockNote(String registryName) {
        super(registryName);
    }
}
