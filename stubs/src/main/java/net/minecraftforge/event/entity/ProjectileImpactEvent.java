// Stand-in for Forge's ProjectileImpactEvent (host stand-in, see README).
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.RayTraceResult;

/**
 * No arrow, fireball or throwable subclasses, unlike Forge.
 */
public class ProjectileImpactEvent extends EntityEvent.Cancelable {
    private final RayTraceResult rayTraceResult;

    public ProjectileImpactEvent(Entity projectile, RayTraceResult rayTraceResult) {
        super(projectile);
        this.rayTraceResult = rayTraceResult;
    }

    public RayTraceResult getRayTraceResult() {
        return rayTraceResult;
    }
}
