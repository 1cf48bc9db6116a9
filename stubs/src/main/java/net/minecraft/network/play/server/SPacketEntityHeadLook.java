// Stand-in for Minecraft's SPacketEntityHeadLook (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraft.network.Packet;

public class SPacketEntityHeadLook implements Packet {
    private final int entityId;

    public SPacketEntityHeadLook(int entityId) {
        this.entityId = entityId;
    }

    public Entity func_149381_a(World world) {
        return world.getEntityByID(entityId);
    }
}
