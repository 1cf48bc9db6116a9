// Stand-in for Forge's EntityMountEvent (host stand-in, see README).
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;

public class EntityMountEvent extends EntityEvent.Cancelable {
    private final Entity entityBeingMounted;

    /**
     * No mount/dismount flag; Forge's event also covers dismounting.
     */
    public EntityMountEvent(Entity entityMounting, Entity entityBeingMounted) {
        super(entityMounting);
        this.entityBeingMounted = entityBeingMounted;
    }

    public Entity getEntityMounting() {
        return getEntity();
    }

    public Entity getEntityBeingMounted() {
        return entityBeingMounted;
    }
}
