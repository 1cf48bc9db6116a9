// Stand-in for Forge's PlayerPickupXpEvent (host stand-in, see README).
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class PlayerPickupXpEvent extends PlayerEvent.Cancelable {
    private final Entity target;

    public PlayerPickupXpEvent(EntityPlayer player, Entity target) {
        super(player);
        this.target = target;
    }

    /**
     * Forge names this getOrb and types it EntityXPOrb.
     */
    public Entity getTarget() {
        return target;
    }
}
