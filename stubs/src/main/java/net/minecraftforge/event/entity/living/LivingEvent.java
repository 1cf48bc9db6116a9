// Stand-in for Forge's LivingEvent (host stand-in, see README).
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
    public LivingEvent(EntityLivingBase entity) {
        super(entity);
    }

    public EntityLivingBase getEntityLiving() {
        return (EntityLivingBase) getEntity();
    }
}
