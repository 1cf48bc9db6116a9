// Stand-in for Minecraft's EntityLivingBase (host stand-in, see README).
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.potion.Potion;
import net.minecraft.world.World;

public class EntityLivingBase extends Entity {
    private final Set<Potion> activePotions = new HashSet<Potion>();

    public EntityLivingBase(World world) {
        super(world);
    }

    /**
     * Holds potions without duration or amplifier, unlike Minecraft's PotionEffect.
     */
    public void addPotionEffect(Potion potion) {
        activePotions.add(potion);
    }

    public boolean isPotionActive(Potion potion) {
        return activePotions.contains(potion);
    }

    public void func_184589_d(Potion potion) {
        activePotions.remove(potion);
    }
}
