// Stand-in for Minecraft's SPacketUpdateScore (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

/**
 * Minecraft's version also carries the score value and action.
 */
public class SPacketUpdateScore implements Packet {
    private final String name;
    private final String objective;

    public SPacketUpdateScore(String name, String objective) {
        this.name = name;
        this.objective = objective;
    }

    public String func_149324_c() {
        return name;
    }

    public String func_149321_d() {
        return objective;
    }
}
