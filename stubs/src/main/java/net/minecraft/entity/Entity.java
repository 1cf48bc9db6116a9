// Stand-in for Minecraft's Entity (host stand-in, see README).
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public class Entity {
    private static int nextEntityId;

    private final int entityId = ++nextEntityId;
    protected UUID entityUniqueID = UUID.randomUUID();
    public World field_70170_p;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70159_w;
    public double field_70179_y;
    public int field_70173_aa;
    public boolean field_70145_X;
    public float field_70144_Y;
    public int field_71093_bK;
    public Entity ridingEntity;
    private boolean invisible;
    private boolean silent;
    private boolean glowing;
    private boolean invulnerable;
    private int fireTicks;

    public Entity(World world) {
        field_70170_p = world;
    }

    public int func_145782_y() {
        return entityId;
    }

    public UUID func_110124_au() {
        return entityUniqueID;
    }

    public String func_70005_c_() {
        return "entity";
    }

    public ITextComponent func_145748_c_() {
        return new TextComponentString(func_70005_c_());
    }

    public void setPosition(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    public AxisAlignedBB func_174813_aQ() {
        // A fixed 0.6 by 1.8 box around the position; Minecraft sizes it by each entity's width
        // and height.
        return new AxisAlignedBB(field_70165_t - 0.3D, field_70163_u, field_70161_v - 0.3D,
                field_70165_t + 0.3D, field_70163_u + 1.8D, field_70161_v + 0.3D);
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = field_70165_t - x;
        double dy = field_70163_u - y;
        double dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean func_82150_aj() {
        return invisible;
    }

    public void func_82142_c(boolean value) {
        invisible = value;
    }

    public boolean func_174814_R() {
        return silent;
    }

    public void func_174810_b(boolean value) {
        silent = value;
    }

    public boolean func_184202_aL() {
        return glowing;
    }

    public void func_184195_f(boolean value) {
        glowing = value;
    }

    public boolean func_190530_aW() {
        return invulnerable;
    }

    public void func_184224_h(boolean value) {
        invulnerable = value;
    }

    public void setFire(int seconds) {
        // Overwrites the fire time; Minecraft only raises it, so a shorter fire never cuts a
        // longer one.
        fireTicks = seconds * 20;
    }

    public boolean isBurning() {
        return fireTicks > 0;
    }

    public void func_70066_B() {
        fireTicks = 0;
    }

    /** Pushes the two entities apart along the ground, unless one rides the other or either has noclip. */
    public void func_70108_f(Entity other) {
        if (other.ridingEntity == this || ridingEntity == other || field_70145_X || other.field_70145_X) {
            return;
        }
        double dx = other.field_70165_t - field_70165_t;
        double dz = other.field_70161_v - field_70161_v;
        double distance = Math.sqrt(dx * dx + dz * dz);
        if (distance >= 0.01D) {
            // Ignores field_70144_Y, which Minecraft uses to shrink each push by that fraction.
            double push = 0.05D / distance;
            field_70159_w -= dx * push;
            field_70179_y -= dz * push;
            other.field_70159_w += dx * push;
            other.field_70179_y += dz * push;
        }
    }
}
