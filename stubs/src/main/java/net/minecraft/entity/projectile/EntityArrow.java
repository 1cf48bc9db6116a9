// Stand-in for Minecraft's EntityArrow (host stand-in, see README).
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public class EntityArrow extends Entity {
    public Entity field_70250_c;
    /**
     * Minecraft's defaults to DISALLOWED, ALLOWED for player shooters.
     */
    public PickupStatus field_70251_a = PickupStatus.ALLOWED;

    public EntityArrow(World world, Entity shooter) {
        super(world);
        field_70250_c = shooter;
    }

    public enum PickupStatus {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}
