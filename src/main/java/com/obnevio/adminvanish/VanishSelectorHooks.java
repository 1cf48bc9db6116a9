/*
 * Removes vanished server players from entity selector results, either from a whole list or from a
 * single entity, and asks VanishManager which players are vanished.
 */
package com.obnevio.adminvanish;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

public final class VanishSelectorHooks {
   private VanishSelectorHooks() {
   }

   public static List filterSelectorResults(List entities) {
      if (entities != null && !entities.isEmpty()) {
         try {
            Iterator iterator = entities.iterator();

            while (iterator.hasNext()) {
               Object entity = iterator.next();
               if (isVanishedPlayer(entity)) {
                  // Removing in place keeps the caller's list instance; a list that refuses
                  // removal throws, and a copy is built below.
                  iterator.remove();
               }
            }

            return entities;
         } catch (UnsupportedOperationException ignored) {
            // Unmodifiable list: build a filtered copy instead
            List filtered = new ArrayList(entities.size());

            for (Object entity : entities) {
               if (!isVanishedPlayer(entity)) {
                  filtered.add(entity);
               }
            }

            return filtered;
         }
      } else {
         return entities;
      }
   }

   public static Object filterSelectorEntity(Object entity) {
      // Returns null for a vanished player, so callers see no match.
      return isVanishedPlayer(entity) ? null : entity;
   }

   private static boolean isVanishedPlayer(Object entity) {
      // Only server players with a non-null field_71133_b are passed to VanishManager; every other
      // object counts as visible.
      return entity instanceof EntityPlayerMP
         && ((EntityPlayerMP)entity).field_71133_b != null
         && VanishManager.isVanished((EntityPlayerMP)entity);
   }
}
