// Stand-in for Minecraft's SPacketUpdateBossInfo (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.network.Packet;

/**
 * Minecraft's version also carries id, operation, health and style.
 */
public class SPacketUpdateBossInfo implements Packet {
    private final ITextComponent name;

    public SPacketUpdateBossInfo(ITextComponent name) {
        this.name = name;
    }

    public ITextComponent func_186907_c() {
        return name;
    }
}
