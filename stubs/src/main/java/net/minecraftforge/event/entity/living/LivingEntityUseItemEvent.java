// Stand-in for Forge's LivingEntityUseItemEvent (host stand-in, see README).
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;

public class LivingEntityUseItemEvent extends LivingEvent {
    /**
     * No item, duration, Tick or Stop events, unlike Forge.
     */
    public LivingEntityUseItemEvent(EntityLivingBase entity) {
        super(entity);
    }

    public static class Start extends LivingEntityUseItemEvent {
        public Start(EntityLivingBase entity) {
            super(entity);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }

    public static class Finish extends LivingEntityUseItemEvent {
        public Finish(EntityLivingBase entity) {
            super(entity);
        }
    }
}
