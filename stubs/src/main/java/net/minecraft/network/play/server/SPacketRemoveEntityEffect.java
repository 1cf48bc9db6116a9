// Stand-in for Minecraft's SPacketRemoveEntityEffect (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraft.network.Packet;

public class SPacketRemoveEntityEffect implements Packet {
    private final int entityId;

    public SPacketRemoveEntityEffect(int entityId) {
        this.entityId = entityId;
    }

    public Entity func_186967_a(World world) {
        return world.getEntityByID(entityId);
    }
}
