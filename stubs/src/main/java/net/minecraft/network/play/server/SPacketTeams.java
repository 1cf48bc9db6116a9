// Stand-in for Minecraft's SPacketTeams (host stand-in, see README).
package net.minecraft.network.play.server;

import java.util.Collection;
import net.minecraft.network.Packet;

public class SPacketTeams implements Packet {
    private final String name;
    private final String displayName;
    private final String prefix;
    private final String suffix;
    private final Collection<String> players;

    public SPacketTeams(String name, String displayName, String prefix, String suffix, Collection<String> players) {
        this.name = name;
        this.displayName = displayName;
        this.prefix = prefix;
        this.suffix = suffix;
        this.players = players;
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
}
