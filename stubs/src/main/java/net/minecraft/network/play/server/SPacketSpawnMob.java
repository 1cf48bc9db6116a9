// Stand-in for Minecraft's SPacketSpawnMob (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketSpawnMob implements Packet {
    private final int entityId;

    public SPacketSpawnMob(int entityId) {
        this.entityId = entityId;
    }

    public int func_149024_d() {
        return entityId;
    }
}
