// Stand-in for Minecraft's SPacketChunkData (host stand-in, see README).
package net.minecraft.network.play.server;

import java.util.List;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;

public class SPacketChunkData implements Packet {
    private List<NBTTagCompound> tileEntityTags;

    /**
     * Leaves the tag list null, so func_189554_f returns null, unlike Minecraft, where reading the
     * packet fills it.
     */
    public SPacketChunkData() {
    }

    public SPacketChunkData(List<NBTTagCompound> tileEntityTags) {
        this.tileEntityTags = tileEntityTags;
    }

    public List<NBTTagCompound> func_189554_f() {
        return tileEntityTags;
    }
}
