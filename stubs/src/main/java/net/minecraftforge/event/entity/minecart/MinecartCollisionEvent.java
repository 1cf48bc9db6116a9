// Stand-in for Forge's MinecartCollisionEvent (host stand-in, see README).
package net.minecraftforge.event.entity.minecart;

import net.minecraft.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

/**
 * Cancelable here; Forge's minecart collision event is not.
 */
public class MinecartCollisionEvent extends EntityEvent.Cancelable {
    private final Entity collider;

    public MinecartCollisionEvent(Entity minecart, Entity collider) {
        super(minecart);
        this.collider = collider;
    }

    public Entity getCollider() {
        return collider;
    }
}
