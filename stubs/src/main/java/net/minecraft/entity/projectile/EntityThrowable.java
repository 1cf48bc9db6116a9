// Stand-in for Minecraft's EntityThrowable (host stand-in, see README).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityThrowable extends Entity {
    private final EntityLivingBase thrower;

    public EntityThrowable(World world, EntityLivingBase thrower) {
        super(world);
        this.thrower = thrower;
    }

    /**
     * No UUID lookup of an unloaded thrower, unlike Minecraft's.
     */
    public EntityLivingBase func_85052_h() {
        return thrower;
    }
}
