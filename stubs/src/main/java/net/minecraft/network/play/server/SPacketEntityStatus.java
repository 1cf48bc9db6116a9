// Stand-in for Minecraft's SPacketEntityStatus (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraft.network.Packet;

public class SPacketEntityStatus implements Packet {
    private final int entityId;

    public SPacketEntityStatus(int entityId) {
        this.entityId = entityId;
    }

    public Entity func_149161_a(World world) {
        return world.getEntityByID(entityId);
    }
}
