// Stand-in for Forge's ServerChatEvent (host stand-in, see README).
package net.minecraftforge.event;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ServerChatEvent extends Event {
    private final EntityPlayerMP player;

    /**
     * The message is dropped; Forge's event keeps it.
     */
    public ServerChatEvent(EntityPlayerMP player, String message) {
        this.player = player;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public EntityPlayerMP getPlayer() {
        return player;
    }
}
