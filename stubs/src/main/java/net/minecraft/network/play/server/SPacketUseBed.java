// Stand-in for Minecraft's SPacketUseBed (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraft.network.Packet;

/**
 * Minecraft's version also carries the bed position.
 */
public class SPacketUseBed implements Packet {
    private final int entityId;

    public SPacketUseBed(int entityId) {
        this.entityId = entityId;
    }

    public Entity func_149091_a(World world) {
        return world.getEntityByID(entityId);
    }
}
