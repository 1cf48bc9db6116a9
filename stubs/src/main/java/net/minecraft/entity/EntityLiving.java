// Stand-in for Minecraft's EntityLiving (host stand-in, see README).
package net.minecraft.entity;

import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.world.World;

public class EntityLiving extends EntityLivingBase {
    private final PathNavigate navigator = new PathNavigate();
    private EntityLivingBase attackTarget;

    public EntityLiving(World world) {
        super(world);
    }

    public EntityLivingBase func_70638_az() {
        return attackTarget;
    }

    /**
     * Only stores the target; Forge's version also posts LivingSetAttackTargetEvent.
     */
    public void func_70624_b(EntityLivingBase target) {
        attackTarget = target;
    }

    public PathNavigate func_70661_as() {
        return navigator;
    }
}
