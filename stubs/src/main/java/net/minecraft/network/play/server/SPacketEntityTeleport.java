// Stand-in for Minecraft's SPacketEntityTeleport (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketEntityTeleport implements Packet {
    private final int entityId;

    public SPacketEntityTeleport(int entityId) {
        this.entityId = entityId;
    }

    public int func_149451_c() {
        return entityId;
    }
}
