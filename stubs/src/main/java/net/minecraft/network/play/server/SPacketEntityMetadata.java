// Stand-in for Minecraft's SPacketEntityMetadata (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketEntityMetadata implements Packet {
    private final int entityId;

    public SPacketEntityMetadata(int entityId) {
        this.entityId = entityId;
    }

    public int func_149375_d() {
        return entityId;
    }
}
