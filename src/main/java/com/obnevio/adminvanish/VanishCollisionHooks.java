/*
 * Skips a collision between two entities when either one is a vanished EntityPlayerMP with a
 * non-null field_71133_b; every other entity collides normally.
 */
package com.obnevio.adminvanish;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;

public final class VanishCollisionHooks {

    private VanishCollisionHooks() {
    }

    public static boolean shouldSkipCollision(Entity entityIn, Entity otherEntity) {
        return isVanishedPlayer(entityIn) || isVanishedPlayer(otherEntity);
    }

    private static boolean isVanishedPlayer(Entity entity) {
        return entity instanceof EntityPlayerMP
                && ((EntityPlayerMP) entity).field_71133_b != null
                && VanishManager.isVanished((EntityPlayerMP) entity);
    }
}
