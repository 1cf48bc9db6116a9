// Stand-in for Minecraft's SPacketSetPassengers (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketSetPassengers implements Packet {
    private final int entityId;
    private final int[] passengerIds;

    public SPacketSetPassengers(int entityId, int[] passengerIds) {
        this.entityId = entityId;
        this.passengerIds = passengerIds;
    }

    public int func_186972_b() {
        return entityId;
    }

    public int[] func_186971_a() {
        return passengerIds;
    }
}
