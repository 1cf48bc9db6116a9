// Stand-in for Minecraft's SPacketCustomPayload (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.PacketBuffer;
import net.minecraft.network.Packet;

public class SPacketCustomPayload implements Packet {
    private final String channel;
    private final PacketBuffer data;

    public SPacketCustomPayload(String channel, PacketBuffer data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannelName() {
        return channel;
    }

    public PacketBuffer getBufferData() {
        return data;
    }
}
