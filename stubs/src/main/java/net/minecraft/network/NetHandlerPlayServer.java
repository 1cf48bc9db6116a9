// Stand-in for Minecraft's NetHandlerPlayServer (host stand-in, see README).
package net.minecraft.network;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketTabComplete;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

public class NetHandlerPlayServer {
    public final NetworkManager field_147371_a;
    public final EntityPlayerMP field_147369_b;
    private final MinecraftServer server;

    public NetHandlerPlayServer(MinecraftServer server, NetworkManager manager, EntityPlayerMP player) {
        this.server = server;
        field_147371_a = manager;
        field_147369_b = player;
        player.field_71135_a = this;
    }

    public void func_147359_a(Packet packet) {
        field_147371_a.sendPacket(packet);
    }

    /** A line the client typed: a command, or chat that everyone sees unless ServerChatEvent is cancelled. */
    public void processChat(String line) {
        if (line.startsWith("/")) {
            server.func_71187_D().func_71556_a(field_147369_b, line);
        } else if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(field_147369_b, line))) {
            server.func_184103_al().func_148539_a(new TextComponentString("<" + field_147369_b.func_70005_c_() + "> " + line));
        }
    }

    /** The client asks for completions of a line; the answer goes back on the connection. */
    public void processTabComplete(String line) {
        List<String> matches = server.func_71187_D().getTabCompletions(field_147369_b, line, null);
        func_147359_a(new SPacketTabComplete(matches.toArray(new String[matches.size()])));
    }
}
