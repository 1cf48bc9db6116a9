// Stand-in for Minecraft's BlockDoor (host stand-in, see README).
package net.minecraft.block;

public class BlockDoor extends Block {
    public BlockDoor(String registryName) {
        super(registryName);
    }
}
