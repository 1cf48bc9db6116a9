// Stand-in for Minecraft's SPacketSpawnPlayer (host stand-in, see README).
package net.minecraft.network.play.server;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.Packet;

public class SPacketSpawnPlayer implements Packet {
    private final int entityId;
    private final UUID uniqueId;

    /**
     * Unlike the game's packet, this stores no position, rotation or metadata.
     */
    public SPacketSpawnPlayer(EntityPlayer player) {
        entityId = player.func_145782_y();
        uniqueId = player.func_146103_bH().getId();
    }

    public int getEntityId() {
        return entityId;
    }

    public UUID func_179819_c() {
        return uniqueId;
    }
}
