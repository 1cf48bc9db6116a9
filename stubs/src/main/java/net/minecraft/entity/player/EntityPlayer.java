// Stand-in for Minecraft's EntityPlayer (host stand-in, see README).
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.util.FoodStats;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    private final GameProfile gameProfile;
    private final FoodStats foodStats = new FoodStats();
    public final PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public final Container field_71069_bz = new Container();
    public Container field_71070_bA = field_71069_bz;

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        gameProfile = profile;
        entityUniqueID = profile.getId();
    }

    public GameProfile func_146103_bH() {
        return gameProfile;
    }

    @Override
    public String func_70005_c_() {
        return gameProfile.getName();
    }

    public FoodStats func_71024_bL() {
        return foodStats;
    }

    /**
     * Always false here; Minecraft's EntityPlayer leaves this abstract.
     */
    public boolean func_175149_v() {
        return false;
    }

    public void func_71053_j() {
        field_71070_bA = field_71069_bz;
    }

    /** Sends the abilities to the client; the stand-in's clients show nothing of them. */
    public void func_71016_p() {
    }

    public enum SleepResult {
        OK, NOT_POSSIBLE_HERE, NOT_POSSIBLE_NOW, TOO_FAR_AWAY, OTHER_PROBLEM, NOT_SAFE
    }
}
