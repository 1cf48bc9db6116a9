// Stand-in for Minecraft's SPacketEntityProperties (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketEntityProperties implements Packet {
    private final int entityId;

    public SPacketEntityProperties(int entityId) {
        this.entityId = entityId;
    }

    public int func_149442_c() {
        return entityId;
    }
}
