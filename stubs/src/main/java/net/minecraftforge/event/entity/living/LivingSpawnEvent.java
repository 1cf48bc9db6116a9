// Stand-in for Forge's LivingSpawnEvent (host stand-in, see README).
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class LivingSpawnEvent extends LivingEvent {
    private final World world;
    private final float x;
    private final float y;
    private final float z;

    public LivingSpawnEvent(EntityLiving entity, World world, float x, float y, float z) {
        super(entity);
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public static class CheckSpawn extends LivingSpawnEvent {
        public CheckSpawn(EntityLiving entity, World world, float x, float y, float z) {
            super(entity, world, x, y, z);
        }
    }

    public static class SpecialSpawn extends LivingSpawnEvent {
        public SpecialSpawn(EntityLiving entity, World world, float x, float y, float z) {
            super(entity, world, x, y, z);
        }

        @Override
        public boolean isCancelable() {
            return true;
        }
    }
}
