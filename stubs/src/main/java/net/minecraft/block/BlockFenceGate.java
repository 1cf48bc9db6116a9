// Stand-in for Minecraft's BlockFenceGate (host stand-in, see README).
package net.minecraft.block;

public class BlockFenceGate extends Block {
    public BlockFenceGate(String registryName) {
        super(registryName);
    }
}
