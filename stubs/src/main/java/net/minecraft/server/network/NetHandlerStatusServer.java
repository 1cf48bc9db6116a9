// Stand-in for Minecraft's NetHandlerStatusServer (host stand-in, see README).
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.status.client.CPacketServerQuery;
import net.minecraft.network.status.server.SPacketServerInfo;
import net.minecraft.server.MinecraftServer;

public class NetHandlerStatusServer {
    private final MinecraftServer server;
    private final NetworkManager networkManager;

    public NetHandlerStatusServer(MinecraftServer server, NetworkManager networkManager) {
        this.server = server;
        this.networkManager = networkManager;
    }

    /**
     * Answers every query; Minecraft closes the connection on a second query.
     */
    public void func_147312_a(CPacketServerQuery packet) {
        networkManager.sendPacket(new SPacketServerInfo(server.func_147134_at()));
    }
}
