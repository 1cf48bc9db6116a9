// Stand-in for Minecraft's SPacketSoundEffect (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketSoundEffect implements Packet {
    /**
     * Stored exactly here, while the game's packet keeps coordinates in eighths of a block.
     */
    private final double x;
    private final double y;
    private final double z;

    public SPacketSoundEffect(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double func_149207_d() {
        return x;
    }

    public double func_149211_e() {
        return y;
    }

    public double func_149210_f() {
        return z;
    }
}
