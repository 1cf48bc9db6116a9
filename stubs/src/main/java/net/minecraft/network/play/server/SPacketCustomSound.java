// Stand-in for Minecraft's SPacketCustomSound (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketCustomSound implements Packet {
    /**
     * Stored exactly here, while the game's packet keeps coordinates in eighths of a block.
     */
    private final double x;
    private final double y;
    private final double z;

    public SPacketCustomSound(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double func_186932_c() {
        return x;
    }

    public double func_186926_d() {
        return y;
    }

    public double func_186925_e() {
        return z;
    }
}
