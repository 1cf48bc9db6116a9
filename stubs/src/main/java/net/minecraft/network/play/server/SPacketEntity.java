// Stand-in for Minecraft's SPacketEntity (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraft.network.Packet;

public class SPacketEntity implements Packet {
    private final int entityId;

    public SPacketEntity(int entityId) {
        this.entityId = entityId;
    }

    public Entity func_149065_a(World world) {
        return world.getEntityByID(entityId);
    }
}
