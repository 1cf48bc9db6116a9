// Stand-in for Minecraft's SPacketUpdateTileEntity (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;

/**
 * Minecraft's version also carries block position and tile type.
 */
public class SPacketUpdateTileEntity implements Packet {
    private final NBTTagCompound nbt;

    public SPacketUpdateTileEntity(NBTTagCompound nbt) {
        this.nbt = nbt;
    }

    public NBTTagCompound func_148857_g() {
        return nbt;
    }
}
