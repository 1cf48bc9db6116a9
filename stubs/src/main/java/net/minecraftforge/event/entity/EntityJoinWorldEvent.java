// Stand-in for Forge's EntityJoinWorldEvent (host stand-in, see README).
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityJoinWorldEvent extends EntityEvent.Cancelable {
    private final World world;

    public EntityJoinWorldEvent(Entity entity, World world) {
        super(entity);
        this.world = world;
    }

    public World getWorld() {
        return world;
    }
}
