// Stand-in for Minecraft's SPacketAnimation (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketAnimation implements Packet {
    private final int entityId;

    public SPacketAnimation(int entityId) {
        this.entityId = entityId;
    }

    public int func_148978_c() {
        return entityId;
    }
}
