// Stand-in for Minecraft's SPacketPlayerListHeaderFooter (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.network.Packet;

public class SPacketPlayerListHeaderFooter implements Packet {
    private final ITextComponent header;
    private final ITextComponent footer;

    public SPacketPlayerListHeaderFooter(ITextComponent header, ITextComponent footer) {
        this.header = header;
        this.footer = footer;
    }

    public ITextComponent func_179700_a() {
        return header;
    }

    public ITextComponent func_179701_b() {
        return footer;
    }
}
