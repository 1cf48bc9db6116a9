// Stand-in for Minecraft's BlockTrapDoor (host stand-in, see README).
package net.minecraft.block;

public class BlockTrapDoor extends Block {
    public BlockTrapDoor(String registryName) {
        super(registryName);
    }
}
