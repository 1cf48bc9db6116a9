// Stand-in for Minecraft's SPacketServerInfo (host stand-in, see README).
package net.minecraft.network.status.server;

import net.minecraft.network.Packet;
import net.minecraft.network.ServerStatusResponse;

public class SPacketServerInfo implements Packet {
    private final ServerStatusResponse response;

    public SPacketServerInfo(ServerStatusResponse response) {
        this.response = response;
    }

    public ServerStatusResponse getResponse() {
        return response;
    }
}
