// Stand-in for Forge's PlayerEvent (host stand-in, see README).
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingEvent;

public class PlayerEvent extends LivingEvent {
    public PlayerEvent(EntityPlayer player) {
        super(player);
    }

    public EntityPlayer getEntityPlayer() {
        return (EntityPlayer) getEntity();
    }

    /** A cancelable player event. */
    public static class Cancelable extends PlayerEvent {
        public Cancelable(EntityPlayer player) {
            super(player);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }

    public static class StartTracking extends PlayerEvent {
        private final Entity target;

        public StartTracking(EntityPlayer player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }

    public static class Visibility extends PlayerEvent {
        private double visibilityModifier = 1.0D;

        public Visibility(EntityPlayer player) {
            super(player);
        }

        public void modifyVisibility(double modifier) {
            visibilityModifier *= modifier;
        }

        public double getVisibilityModifier() {
            return visibilityModifier;
        }
    }
}
