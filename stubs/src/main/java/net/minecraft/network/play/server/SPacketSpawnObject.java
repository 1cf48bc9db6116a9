// Stand-in for Minecraft's SPacketSpawnObject (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketSpawnObject implements Packet {
    private final int entityId;

    public SPacketSpawnObject(int entityId) {
        this.entityId = entityId;
    }

    public int func_149001_c() {
        return entityId;
    }
}
