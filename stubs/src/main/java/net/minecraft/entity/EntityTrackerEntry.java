// Stand-in for Minecraft's EntityTrackerEntry (host stand-in, see README).
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.SPacketSpawnMob;
import net.minecraft.network.play.server.SPacketSpawnObject;
import net.minecraft.network.play.server.SPacketSpawnPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class EntityTrackerEntry {
    private final Entity field_73132_a;
    private final Set<EntityPlayerMP> trackingPlayers = new HashSet<EntityPlayerMP>();

    public EntityTrackerEntry(Entity entity) {
        field_73132_a = entity;
    }

    public Entity getTrackedEntity() {
        return field_73132_a;
    }

    public Set<EntityPlayerMP> getTrackingPlayers() {
        return trackingPlayers;
    }

    /** Starts tracking for the viewer if not yet: the spawn packet, then StartTracking. */
    public void func_73117_b(EntityPlayerMP viewer) {
        // There is no range check, and a viewer is never removed; Minecraft's drops viewers that
        // leave range and sends more than a spawn packet.
        if (viewer != field_73132_a && trackingPlayers.add(viewer)) {
            viewer.field_71135_a.func_147359_a(createSpawnPacket());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(viewer, field_73132_a));
        }
    }

    private Packet createSpawnPacket() {
        if (field_73132_a instanceof EntityPlayer) {
            return new SPacketSpawnPlayer((EntityPlayer) field_73132_a);
        }
        return field_73132_a instanceof EntityLivingBase ? new SPacketSpawnMob(field_73132_a.func_145782_y())
                : new SPacketSpawnObject(field_73132_a.func_145782_y());
    }
}
