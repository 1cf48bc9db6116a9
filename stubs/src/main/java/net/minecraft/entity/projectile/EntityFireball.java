// Stand-in for Minecraft's EntityFireball (host stand-in, see README).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityFireball extends Entity {
    public EntityLivingBase field_70235_a;

    public EntityFireball(World world, EntityLivingBase shooter) {
        super(world);
        field_70235_a = shooter;
    }
}
