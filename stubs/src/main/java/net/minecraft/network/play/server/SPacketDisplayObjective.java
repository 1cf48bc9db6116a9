// Stand-in for Minecraft's SPacketDisplayObjective (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketDisplayObjective implements Packet {
    private final String scoreName;

    public SPacketDisplayObjective(String scoreName) {
        this.scoreName = scoreName;
    }

    public String func_149370_d() {
        return scoreName;
    }
}
