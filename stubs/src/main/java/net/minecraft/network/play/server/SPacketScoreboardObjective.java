// Stand-in for Minecraft's SPacketScoreboardObjective (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketScoreboardObjective implements Packet {
    private final String objectiveName;
    private final String objectiveValue;

    public SPacketScoreboardObjective(String objectiveName, String objectiveValue) {
        this.objectiveName = objectiveName;
        this.objectiveValue = objectiveValue;
    }

    public String func_149339_c() {
        return objectiveName;
    }

    public String func_149337_d() {
        return objectiveValue;
    }
}
