// Stand-in for Minecraft's SPacketEntityVelocity (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketEntityVelocity implements Packet {
    private final int entityID;

    public SPacketEntityVelocity(int entityID) {
        this.entityID = entityID;
    }

    public int func_149412_c() {
        return entityID;
    }
}
