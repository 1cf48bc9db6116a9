// Stand-in for Forge's LivingKnockBackEvent (host stand-in, see README).
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

public class LivingKnockBackEvent extends LivingEvent {
    private final Entity attacker;

    /**
     * Forge's also carries adjustable strength and ratios.
     */
    public LivingKnockBackEvent(EntityLivingBase target, Entity attacker) {
        super(target);
        this.attacker = attacker;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public Entity getAttacker() {
        return attacker;
    }
}
