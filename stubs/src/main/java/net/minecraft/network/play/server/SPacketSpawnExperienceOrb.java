// Stand-in for Minecraft's SPacketSpawnExperienceOrb (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

/**
 * Only coordinates; Minecraft's also carries entity id and orb value.
 */
public class SPacketSpawnExperienceOrb implements Packet {
    private final double x;
    private final double y;
    private final double z;

    public SPacketSpawnExperienceOrb(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double func_186885_b() {
        return x;
    }

    public double func_186886_c() {
        return y;
    }

    public double func_186884_d() {
        return z;
    }
}
