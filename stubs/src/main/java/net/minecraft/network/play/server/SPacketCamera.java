// Stand-in for Minecraft's SPacketCamera (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketCamera implements Packet {
    public final int field_179781_a;

    public SPacketCamera(int field_179781_a) {
        this.field_179781_a = field_179781_a;
    }
}
