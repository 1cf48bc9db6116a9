/*
 * Drops vanished server players from an entity list, and returns the input list itself when there
 * is nothing to drop.
 */
package com.obnevio.adminvanish;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;

public final class VanishWorldHooks {
   private VanishWorldHooks() {
   }

   public static List<Entity> filterBlockPlacementCollisionList(List<Entity> entities) {
      if (entities != null && !entities.isEmpty()) {
         // Copy lazily: only allocate once the first vanished player is found
         ArrayList<Entity> filtered = null;

         for(int i = 0; i < entities.size(); ++i) {
            Entity entity = entities.get(i);
            if (entity instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP)entity)) {
               // At the first vanished player, the entities before it are copied; for example, [A,
               // V, B] with V vanished copies A at i=1, then adds B, giving [A, B].
               if (filtered == null) {
                  filtered = new ArrayList<>(entities.size());

                  for(int j = 0; j < i; ++j) {
                     filtered.add(entities.get(j));
                  }
               }
            } else if (filtered != null) {
               filtered.add(entity);
            }
         }

         // If no vanished player was found, no list was allocated and the input list is returned
         // unchanged.
         return filtered == null ? entities : filtered;
      } else {
         return entities;
      }
   }
}
