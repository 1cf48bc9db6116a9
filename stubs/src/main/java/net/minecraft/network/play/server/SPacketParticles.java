// Stand-in for Minecraft's SPacketParticles (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketParticles implements Packet {
    /**
     * Kept as doubles, while the game's packet stores floats.
     */
    private final double x;
    private final double y;
    private final double z;

    public SPacketParticles(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double func_149220_d() {
        return x;
    }

    public double func_149226_e() {
        return y;
    }

    public double func_149225_f() {
        return z;
    }
}
