// Stand-in for Forge's PlayerSleepInBedEvent (host stand-in, see README).
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.EntityPlayer;

public class PlayerSleepInBedEvent extends PlayerEvent {
    private EntityPlayer.SleepResult result;

    /**
     * Forge's also takes the bed position.
     */
    public PlayerSleepInBedEvent(EntityPlayer player) {
        super(player);
    }

    public void setResult(EntityPlayer.SleepResult result) {
        this.result = result;
    }

    public EntityPlayer.SleepResult getResultStatus() {
        return result;
    }
}
