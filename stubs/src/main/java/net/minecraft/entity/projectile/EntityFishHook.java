// Stand-in for Minecraft's EntityFishHook (host stand-in, see README).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class EntityFishHook extends Entity {
    private final EntityPlayer angler;

    public EntityFishHook(World world, EntityPlayer angler) {
        super(world);
        this.angler = angler;
    }

    public EntityPlayer func_190619_l() {
        return angler;
    }
}
