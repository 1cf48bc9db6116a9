// Stand-in for Minecraft's WorldServer (host stand-in, see README).
package net.minecraft.world;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTracker;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.MapStorage;

public class WorldServer extends World {
    private final EntityTracker tracker = new EntityTracker(this);

    public WorldServer(MinecraftServer server, int dimension, MapStorage mapStorage) {
        super(server, dimension, mapStorage, false);
    }

    public EntityTracker func_73039_n() {
        return tracker;
    }

    /**
     * Returns nothing, whereas Minecraft's version returns a future for the task.
     */
    public void func_152344_a(Runnable task) {
        func_73046_m().func_152344_a(task);
    }

    @Override
    protected void onEntityAdded(Entity entity) {
        tracker.track(entity);
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        tracker.untrack(entity);
    }
}
