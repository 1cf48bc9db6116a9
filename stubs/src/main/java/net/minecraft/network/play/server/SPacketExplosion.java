// Stand-in for Minecraft's SPacketExplosion (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketExplosion implements Packet {
    private final double x;
    private final double y;
    private final double z;

    public SPacketExplosion(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double func_149148_f() {
        return x;
    }

    public double func_149143_g() {
        return y;
    }

    public double func_149145_h() {
        return z;
    }
}
