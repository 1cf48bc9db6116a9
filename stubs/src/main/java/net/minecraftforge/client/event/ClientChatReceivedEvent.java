// Stand-in for Forge's ClientChatReceivedEvent (host stand-in, see README).
package net.minecraftforge.client.event;

import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ClientChatReceivedEvent extends Event {
    /**
     * Final here; Forge lets handlers replace the message.
     */
    private final ITextComponent message;

    public ClientChatReceivedEvent(ITextComponent message) {
        this.message = message;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public ITextComponent getMessage() {
        return message;
    }
}
