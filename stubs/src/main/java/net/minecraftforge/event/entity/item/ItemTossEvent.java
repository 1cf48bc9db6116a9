// Stand-in for Forge's ItemTossEvent (host stand-in, see README).
package net.minecraftforge.event.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.EntityEvent;

public class ItemTossEvent extends EntityEvent.Cancelable {
    private final EntityPlayer player;

    /**
     * Takes any entity; Forge's event requires an EntityItem.
     */
    public ItemTossEvent(Entity item, EntityPlayer player) {
        super(item);
        this.player = player;
    }

    public EntityPlayer getPlayer() {
        return player;
    }
}
