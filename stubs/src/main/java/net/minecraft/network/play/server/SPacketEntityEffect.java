// Stand-in for Minecraft's SPacketEntityEffect (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketEntityEffect implements Packet {
    private final int entityId;

    public SPacketEntityEffect(int entityId) {
        this.entityId = entityId;
    }

    public int func_149426_d() {
        return entityId;
    }
}
