// Stand-in for Minecraft's SPacketOpenWindow (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.network.Packet;

public class SPacketOpenWindow implements Packet {
    private final ITextComponent windowTitle;

    public SPacketOpenWindow(ITextComponent windowTitle) {
        this.windowTitle = windowTitle;
    }

    public ITextComponent func_179840_c() {
        return windowTitle;
    }
}
