// Stand-in for Minecraft's EntityTracker (host stand-in, see README).
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketDestroyEntities;
import net.minecraft.world.WorldServer;

public class EntityTracker {
    private final WorldServer world;
    private final List<EntityTrackerEntry> entries = new ArrayList<EntityTrackerEntry>();

    public EntityTracker(WorldServer world) {
        this.world = world;
    }

    public void track(Entity entity) {
        EntityTrackerEntry entry = new EntityTrackerEntry(entity);
        entries.add(entry);
        // Every player in the world starts tracking at once; Minecraft's adds only players within
        // the entity's tracking range.
        for (EntityPlayerMP viewer : world.func_72872_a(EntityPlayerMP.class, null)) {
            entry.func_73117_b(viewer);
        }
        if (entity instanceof EntityPlayerMP) {
            func_180245_a((EntityPlayerMP) entity);
        }
    }

    /** Forgets the entity: its viewers get it destroyed, and as a viewer it tracks nothing. */
    public void untrack(Entity entity) {
        EntityTrackerEntry entry = getEntry(entity);
        if (entry != null) {
            entries.remove(entry);
            for (EntityPlayerMP viewer : entry.getTrackingPlayers()) {
                viewer.field_71135_a.func_147359_a(new SPacketDestroyEntities(entity.func_145782_y()));
            }
        }
        for (EntityTrackerEntry other : entries) {
            other.getTrackingPlayers().remove(entity);
        }
    }

    public void untrack(Entity entity, EntityPlayerMP viewer) {
        EntityTrackerEntry entry = getEntry(entity);
        if (entry != null) {
            entry.getTrackingPlayers().remove(viewer);
        }
    }

    public boolean isTracking(Entity entity, EntityPlayerMP viewer) {
        EntityTrackerEntry entry = getEntry(entity);
        return entry != null && entry.getTrackingPlayers().contains(viewer);
    }

    public EntityTrackerEntry getEntry(Entity entity) {
        for (EntityTrackerEntry entry : entries) {
            if (entry.getTrackedEntity() == entity) {
                return entry;
            }
        }
        return null;
    }

    public void func_180245_a(EntityPlayerMP viewer) {
        for (EntityTrackerEntry entry : new ArrayList<EntityTrackerEntry>(entries)) {
            entry.func_73117_b(viewer);
        }
    }
}
