// Stand-in for Minecraft's DamageSource (host stand-in, see README).
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity trueSource;
    private final Entity immediateSource;

    /**
     * Minecraft's base DamageSource holds no entities; its subclasses do.
     */
    public DamageSource(String type, Entity trueSource, Entity immediateSource) {
        this.type = type;
        this.trueSource = trueSource;
        this.immediateSource = immediateSource;
    }

    public Entity func_76346_g() {
        return trueSource;
    }

    public Entity func_76364_f() {
        return immediateSource;
    }
}
