// Stand-in for Minecraft's SPacketSpawnGlobalEntity (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

/**
 * Only coordinates; Minecraft's also carries entity id and type.
 */
public class SPacketSpawnGlobalEntity implements Packet {
    private final double x;
    private final double y;
    private final double z;

    public SPacketSpawnGlobalEntity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double func_186888_b() {
        return x;
    }

    public double func_186889_c() {
        return y;
    }

    public double func_186887_d() {
        return z;
    }
}
