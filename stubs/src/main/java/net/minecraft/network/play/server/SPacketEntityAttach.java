// Stand-in for Minecraft's SPacketEntityAttach (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketEntityAttach implements Packet {
    private final int entityId;
    private final int vehicleEntityId;

    public SPacketEntityAttach(int entityId, int vehicleEntityId) {
        this.entityId = entityId;
        this.vehicleEntityId = vehicleEntityId;
    }

    public int func_149403_d() {
        return entityId;
    }

    public int func_149402_e() {
        return vehicleEntityId;
    }
}
