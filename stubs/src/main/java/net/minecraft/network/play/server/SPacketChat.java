// Stand-in for Minecraft's SPacketChat (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.network.Packet;

public class SPacketChat implements Packet {
    private final ITextComponent chatComponent;

    public SPacketChat(ITextComponent chatComponent) {
        this.chatComponent = chatComponent;
    }

    public ITextComponent func_148915_c() {
        return chatComponent;
    }
}
