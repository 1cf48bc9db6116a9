// Stand-in for Minecraft's SPacketTabComplete (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketTabComplete implements Packet {
    private final String[] matches;

    public SPacketTabComplete(String[] matches) {
        this.matches = matches;
    }

    public String[] func_149630_c() {
        return matches;
    }
}
