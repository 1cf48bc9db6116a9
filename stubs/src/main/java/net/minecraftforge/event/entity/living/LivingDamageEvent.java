// Stand-in for Forge's LivingDamageEvent (host stand-in, see README).
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;

public class LivingDamageEvent extends LivingEvent {
    private final DamageSource source;

    /**
     * No damage amount; Forge's event carries a settable one.
     */
    public LivingDamageEvent(EntityLivingBase entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public DamageSource getSource() {
        return source;
    }
}
