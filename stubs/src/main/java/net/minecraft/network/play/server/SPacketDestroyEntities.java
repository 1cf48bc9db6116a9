// Stand-in for Minecraft's SPacketDestroyEntities (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketDestroyEntities implements Packet {
    private final int[] entityIDs;

    public SPacketDestroyEntities(int... entityIDs) {
        this.entityIDs = entityIDs;
    }

    public int[] getEntityIDs() {
        return entityIDs;
    }
}
