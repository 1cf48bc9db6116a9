// Stand-in for Forge's EntityEvent (host stand-in, see README).
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraftforge.fml.common.eventhandler.Event;

public class EntityEvent extends Event {
    private final Entity entity;

    public EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /** A cancelable entity event. */
    public static class Cancelable extends EntityEvent {
        public Cancelable(Entity entity) {
            super(entity);
        }

        /**
         * Forge marks cancelable events with an annotation, not this subclass.
         */
        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
