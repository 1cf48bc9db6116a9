// Stand-in for Minecraft's SPacketEntityEquipment (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketEntityEquipment implements Packet {
    private final int entityId;

    public SPacketEntityEquipment(int entityId) {
        this.entityId = entityId;
    }

    public int func_149389_d() {
        return entityId;
    }
}
