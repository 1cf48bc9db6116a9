/*
 * Wraps entity and player accessors in null checks and fixed fallbacks so hook code can query any
 * entity without guarding each call. The unique id, name and game profile are read by reflection.
 * Each Method is found by either of two names on first use, kept in a static field and reused. If
 * finding or calling it fails, a value built from the entity id is returned instead, or null for
 * the profile. The other helpers forward straight to the entity and turn a null entity into a
 * no-op or a fixed default.
 */
package com.obnevio.adminvanish;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.Potion;
import net.minecraft.util.FoodStats;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public final class VanishRuntime {
   /**
    * Set on the first successful lookup; a failed lookup leaves it null, so the next call tries
    * again.
    */
   private static Method getUniqueIdMethod;
   private static Method getNameMethod;
   private static Method getGameProfileMethod;

   private VanishRuntime() {
   }

   public static UUID getUniqueId(Entity entity) {
      if (entity == null) {
         return null;
      } else {
         try {
            if (getUniqueIdMethod == null) {
               getUniqueIdMethod = ReflectionHelper.findMethod(Entity.class, "getUniqueID", "func_110124_au");
            }

            // Any exception, or a result that is not a UUID, falls through to the fallback below,
            // so a non-null entity never yields null here; two entities with the same id, such as
            // 42, get equal UUIDs.
            Object value = getUniqueIdMethod.invoke(entity);
            if (value instanceof UUID) {
               return (UUID)value;
            }
         } catch (Throwable e) {
         }

         // Fallback: a stable UUID derived from the entity id
         return UUID.nameUUIDFromBytes(("adminvanish-entity-" + getEntityId(entity)).getBytes(StandardCharsets.UTF_8));
      }
   }

   public static String getName(Entity entity) {
      if (entity == null) {
         return "";
      } else {
         try {
            if (getNameMethod == null) {
               getNameMethod = ReflectionHelper.findMethod(Entity.class, "getName", "func_70005_c_");
            }

            Object value = getNameMethod.invoke(entity);
            if (value instanceof String) {
               return (String)value;
            }
         } catch (Throwable e) {
         }

         // For example, an entity with id 7 is named "entity-7".
         return "entity-" + getEntityId(entity);
      }
   }

   public static GameProfile getGameProfile(EntityPlayer player) {
      if (player == null) {
         return null;
      } else {
         try {
            if (getGameProfileMethod == null) {
               getGameProfileMethod = ReflectionHelper.findMethod(EntityPlayer.class, "getGameProfile", "func_146103_bH");
            }

            Object value = getGameProfileMethod.invoke(player);
            return value instanceof GameProfile ? (GameProfile)value : null;
         } catch (Throwable ignored) {
            return null;
         }
      }
   }

   public static int getEntityId(Entity entity) {
      // A null entity maps to -1 rather than throwing.
      return entity == null ? -1 : entity.func_145782_y();
   }

   public static AxisAlignedBB getEntityBoundingBox(Entity entity) {
      // A null entity gets a zero-size box at the origin instead of null, so callers can use the
      // result without a check.
      return entity == null ? new AxisAlignedBB(0.0, 0.0, 0.0, 0.0, 0.0, 0.0) : entity.func_174813_aQ();
   }

   public static double getDistanceSq(Entity entity, double x, double y, double z) {
      // A null entity reports the largest double, so any range comparison treats it as out of
      // reach.
      return entity == null ? Double.MAX_VALUE : entity.func_70092_e(x, y, z);
   }

   public static void setInvisible(Entity entity, boolean invisible) {
      if (entity != null) {
         entity.func_82142_c(invisible);
      }
   }

   public static void setSilent(Entity entity, boolean silent) {
      if (entity != null) {
         entity.func_174810_b(silent);
      }
   }

   public static void setGlowing(Entity entity, boolean glowing) {
      if (entity != null) {
         entity.func_184195_f(glowing);
      }
   }

   public static void setEntityInvulnerable(Entity entity, boolean invulnerable) {
      if (entity != null) {
         entity.func_184224_h(invulnerable);
      }
   }

   public static void extinguish(Entity entity) {
      if (entity != null) {
         entity.func_70066_B();
      }
   }

   public static FoodStats getFoodStats(EntityPlayer player) {
      return player == null ? null : player.func_71024_bL();
   }

   public static ITextComponent getDisplayName(Entity entity) {
      return entity == null ? null : entity.func_145748_c_();
   }

   public static void removePotionEffect(EntityLivingBase entity, Potion potion) {
      if (entity != null && potion != null) {
         entity.func_184589_d(potion);
      }
   }
}
