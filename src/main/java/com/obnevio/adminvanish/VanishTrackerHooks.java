/*
 * Decides, for a tracker entry and a viewing player, whether tracking should be skipped. It reads
 * the entry's tracked entity by reflection and skips only when that entity is a different server
 * player whom VanishManager reports as vanished.
 */
package com.obnevio.adminvanish;

import java.lang.reflect.Field;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityTrackerEntry;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public final class VanishTrackerHooks {
   private static Field trackedEntityField;

   private VanishTrackerHooks() {
   }

   public static boolean shouldSkipTracking(Object entry, EntityPlayerMP viewer) {
      if (entry != null && viewer != null) {
         Entity tracked = getTrackedEntity(entry);
         if (!(tracked instanceof EntityPlayerMP)) {
            return false;
         } else {
            EntityPlayerMP trackedPlayer = (EntityPlayerMP)tracked;
            // Comparing unique ids keeps a vanished player tracked for himself; getUniqueId never
            // returns null for a non-null player, so equals always has a value to compare.
            return !VanishRuntime.getUniqueId(trackedPlayer).equals(VanishRuntime.getUniqueId(viewer)) && VanishManager.isVanished(trackedPlayer);
         }
      } else {
         return false;
      }
   }

   private static Entity getTrackedEntity(Object entry) {
      if (!(entry instanceof EntityTrackerEntry)) {
         return null;
      } else {
         try {
            // The Field is cached after the first lookup; any failure yields null, which makes
            // shouldSkipTracking return false.
            if (trackedEntityField == null) {
               trackedEntityField = ReflectionHelper.findField(EntityTrackerEntry.class, "trackedEntity", "field_73132_a");
            }

            Object value = trackedEntityField.get(entry);
            return value instanceof Entity ? (Entity)value : null;
         } catch (Exception ignored) {
            return null;
         }
      }
   }
}
