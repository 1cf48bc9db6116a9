// Stand-in for Forge's PlayerDropsEvent (host stand-in, see README).
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

public class PlayerDropsEvent extends PlayerEvent.Cancelable {
    private final List<Entity> drops;

    /**
     * Forge's also takes the damage source and recent-hit flag.
     */
    public PlayerDropsEvent(EntityPlayer player, List<Entity> drops) {
        super(player);
        this.drops = drops;
    }

    public List<Entity> getDrops() {
        return drops;
    }
}
