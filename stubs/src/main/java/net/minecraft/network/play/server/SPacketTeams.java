// Stand-in for Minecraft's SPacketTeams (host stand-in, see README).
package net.minecraft.network.play.server;

import java.util.Collection;
import net.minecraft.network.Packet;

public class SPacketTeams implements Packet {
    private String name;
    private String displayName;
    private String prefix;
    private String suffix;
    private Collection<String> players;
    /** 0 creates the team, 1 removes it, 2 updates it, 3 adds and 4 removes players. */
    private int action;

    public SPacketTeams() {
    }

    /**
     * The game's constructor takes a ScorePlayerTeam and also sends colour, name tag visibility,
     * collision rule and friendly flags.
     */
    public SPacketTeams(String name, String displayName, String prefix, String suffix, Collection<String> players, int action) {
        this.name = name;
        this.displayName = displayName;
        this.prefix = prefix;
        this.suffix = suffix;
        this.players = players;
        this.action = action;
    }

    public String func_149312_c() {
        return name;
    }

    public String func_149306_d() {
        return displayName;
    }

    public String func_149311_e() {
        return prefix;
    }

    public String func_149309_f() {
        return suffix;
    }

    public Collection<String> func_149310_g() {
        return players;
    }

    public int func_149307_h() {
        return action;
    }
}
