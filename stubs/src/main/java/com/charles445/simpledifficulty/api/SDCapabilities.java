// Stand-in replacement for SimpleDifficulty's SDCapabilities (see README): per-player thirst and
// temperature that keep what is set, and the mod's three temperature effects in Potion's registry.
package com.charles445.simpledifficulty.api;

import com.charles445.simpledifficulty.api.temperature.ITemperatureCapability;
import com.charles445.simpledifficulty.api.thirst.IThirstCapability;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.Potion;

public class SDCapabilities {
    private static final Map<EntityPlayer, Data> DATA = new WeakHashMap<EntityPlayer, Data>();

    static {
        Potion.register("simpledifficulty:hyperthermia");
        Potion.register("simpledifficulty:hypothermia");
        Potion.register("simpledifficulty:thermia");
    }

    public static IThirstCapability getThirstData(EntityPlayer player) {
        return data(player);
    }

    public static ITemperatureCapability getTemperatureData(EntityPlayer player) {
        return data(player);
    }

    /**
     * Each player object gets one record on first lookup, starting at thirst 20 and temperature
     * 12, kept in a weak map rather than attached to the player as a Forge capability the way the
     * mod stores these values.
     */
    private static synchronized Data data(EntityPlayer player) {
        return DATA.computeIfAbsent(player, key -> new Data());
    }

    private static final class Data implements IThirstCapability, ITemperatureCapability {
        private int thirstLevel = 20;
        private float thirstSaturation;
        private float thirstExhaustion;
        private int thirstTickTimer;
        private int thirstDamageCounter;
        private int temperatureLevel = 12;
        private int temperatureTickTimer;
        private int temperatureDamageCounter;

        @Override
        public int getThirstLevel() {
            return thirstLevel;
        }

        @Override
        public float getThirstSaturation() {
            return thirstSaturation;
        }

        @Override
        public void setThirstLevel(int level) {
            thirstLevel = level;
        }

        @Override
        public void setThirstSaturation(float saturation) {
            thirstSaturation = saturation;
        }

        @Override
        public void setThirstExhaustion(float exhaustion) {
            thirstExhaustion = exhaustion;
        }

        @Override
        public void setThirstTickTimer(int timer) {
            thirstTickTimer = timer;
        }

        @Override
        public void setThirstDamageCounter(int counter) {
            thirstDamageCounter = counter;
        }

        @Override
        public int getTemperatureLevel() {
            return temperatureLevel;
        }

        @Override
        public void setTemperatureLevel(int level) {
            temperatureLevel = level;
        }

        @Override
        public void setTemperatureTickTimer(int timer) {
            temperatureTickTimer = timer;
        }

        @Override
        public void setTemperatureDamageCounter(int counter) {
            temperatureDamageCounter = counter;
        }
    }
}
