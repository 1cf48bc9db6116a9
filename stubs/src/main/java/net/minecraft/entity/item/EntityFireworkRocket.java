// Stand-in for Minecraft's EntityFireworkRocket (host stand-in, see README).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityFireworkRocket extends Entity {
    private final EntityLivingBase boostedEntity;

    public EntityFireworkRocket(World world, EntityLivingBase boostedEntity) {
        super(world);
        this.boostedEntity = boostedEntity;
    }
}
