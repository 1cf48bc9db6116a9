// Stand-in for Minecraft's SPacketTitle (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.network.Packet;

/**
 * Minecraft's title packet also carries type and fade timings.
 */
public class SPacketTitle implements Packet {
    private final ITextComponent message;

    public SPacketTitle(ITextComponent message) {
        this.message = message;
    }

    public ITextComponent func_179805_b() {
        return message;
    }
}
