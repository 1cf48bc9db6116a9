/*
 * Resets a player's thirst and temperature values through an optional API reached by reflection
 * from classes looked up by name. The first keepComfortable call runs init once, and init resolves
 * ten methods. If any lookup fails, available stays false and every later call returns at once. A
 * failure during invocation also clears available, so one error turns the bridge off for the rest
 * of the run. The state is static and unsynchronized; ClientProxy calls this from the client tick.
 */
package com.obnevio.adminvanish;

import java.lang.reflect.Method;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.Potion;

public final class SimpleDifficultyBridge {

    /**
     * Marks that the lookup has been tried, even when it failed, so a missing API is not searched
     * again on every tick.
     */
    private static boolean initialized;
    private static boolean available;

    private static Method getThirstData;
    private static Method getTemperatureData;
    private static Method setThirstLevel;
    private static Method setThirstSaturation;
    private static Method setThirstExhaustion;
    private static Method setThirstTickTimer;
    private static Method setThirstDamageCounter;
    private static Method setTemperatureLevel;
    private static Method setTemperatureTickTimer;
    private static Method setTemperatureDamageCounter;

    private SimpleDifficultyBridge() {
    }

    public static void keepComfortable(EntityPlayer player) {
        init();
        if (!available) {
            return;
        }

        try {
            // These accessors are static, so the receiver is null; a null result means the player
            // has no such data, and that block is skipped.
            Object thirst = getThirstData.invoke(null, player);
            if (thirst != null) {
                // Thirst is set to 20, saturation to 20.0F, and exhaustion, tick timer and damage
                // counter to 0.
                setThirstLevel.invoke(thirst, 20);
                setThirstSaturation.invoke(thirst, 20.0F);
                setThirstExhaustion.invoke(thirst, 0.0F);
                setThirstTickTimer.invoke(thirst, 0);
                setThirstDamageCounter.invoke(thirst, 0);
            }

            Object temperature = getTemperatureData.invoke(null, player);
            if (temperature != null) {
                // Temperature is set to 12, and its timer and damage counter are cleared.
                setTemperatureLevel.invoke(temperature, 12);
                setTemperatureTickTimer.invoke(temperature, 0);
                setTemperatureDamageCounter.invoke(temperature, 0);
            }

            // Each effect is looked up by registry name; ids that are not registered are skipped.
            removePotion(player, "simpledifficulty:hyperthermia");
            removePotion(player, "simpledifficulty:hypothermia");
            removePotion(player, "simpledifficulty:thermia");
        } catch (Throwable ignored) {
            // Catches Throwable, which also covers errors thrown inside the invoked methods, and
            // disables later calls.
            available = false;
        }
    }

    private static void init() {
        if (initialized) {
            return;
        }
        // Set before the lookups, so a thrown error still counts as initialized.
        initialized = true;

        try {
            Class<?> capabilities = Class.forName("com.charles445.simpledifficulty.api.SDCapabilities");
            Class<?> thirstCapability = Class.forName("com.charles445.simpledifficulty.api.thirst.IThirstCapability");
            Class<?> temperatureCapability = Class.forName("com.charles445.simpledifficulty.api.temperature.ITemperatureCapability");

            getThirstData = capabilities.getMethod("getThirstData", EntityPlayer.class);
            getTemperatureData = capabilities.getMethod("getTemperatureData", EntityPlayer.class);
            setThirstLevel = thirstCapability.getMethod("setThirstLevel", int.class);
            setThirstSaturation = thirstCapability.getMethod("setThirstSaturation", float.class);
            setThirstExhaustion = thirstCapability.getMethod("setThirstExhaustion", float.class);
            setThirstTickTimer = thirstCapability.getMethod("setThirstTickTimer", int.class);
            setThirstDamageCounter = thirstCapability.getMethod("setThirstDamageCounter", int.class);
            setTemperatureLevel = temperatureCapability.getMethod("setTemperatureLevel", int.class);
            setTemperatureTickTimer = temperatureCapability.getMethod("setTemperatureTickTimer", int.class);
            setTemperatureDamageCounter = temperatureCapability.getMethod("setTemperatureDamageCounter", int.class);
            // Reached only after all ten lookups succeed.
            available = true;
        } catch (Throwable ignored) {
            available = false;
        }
    }

    private static void removePotion(EntityPlayer player, String id) {
        Potion potion = Potion.func_180142_b(id);
        // A null result from the registry lookup skips the removal.
        if (potion != null) {
            VanishRuntime.removePotionEffect(player, potion);
        }
    }
}
