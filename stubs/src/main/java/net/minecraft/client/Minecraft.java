// Stand-in for Minecraft's Minecraft (host stand-in, see README).
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

/** The local client: its player, its chat, its key presses and ticks, and what its connection brings. */
public class Minecraft {
    private static Minecraft instance;

    public EntityPlayer field_71439_g;
    /** The local player's connection on the integrated server. */
    public NetHandlerPlayServer serverConnection;
    private final Queue<Runnable> scheduledTasks = new ArrayDeque<Runnable>();
    private final List<String> chatLines = new ArrayList<String>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public void func_152344_a(Runnable task) {
        // Always queues the task until the next runTick; Minecraft runs it at once when called on
        // its own thread.
        scheduledTasks.add(task);
    }

    /** A packet from the server: chat is shown unless ClientChatReceivedEvent is cancelled. */
    public void receive(Object packet) {
        if (packet instanceof SPacketChat) {
            ITextComponent message = ((SPacketChat) packet).func_148915_c();
            if (!MinecraftForge.EVENT_BUS.post(new ClientChatReceivedEvent(message))) {
                chatLines.add(message.func_150260_c());
            }
        } else if (packet instanceof SPacketCustomPayload) {
            SimpleNetworkWrapper channel = NetworkRegistry.INSTANCE.getChannel(((SPacketCustomPayload) packet).getChannelName());
            if (channel != null) {
                channel.receiveOnClient((SPacketCustomPayload) packet);
            }
        }
    }

    public void pressKey(KeyBinding key) {
        key.press();
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent());
    }

    public void runTick() {
        for (Runnable task; (task = scheduledTasks.poll()) != null; ) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public List<String> getChatLines() {
        return chatLines;
    }
}
