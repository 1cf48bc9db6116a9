// Stand-in for Minecraft's NetworkManager (host stand-in, see README).
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One connection. Its channel is an EmbeddedChannel holding this manager as "packet_handler";
 * what leaves the channel is what the client on the other end receives.
 */
public class NetworkManager extends ChannelInboundHandlerAdapter {
    private final Channel field_150746_k = new EmbeddedChannel();
    private final Queue<Object> outboundPacketsQueue = new ConcurrentLinkedQueue<Object>();

    public NetworkManager() {
        field_150746_k.pipeline().addLast("packet_handler", this);
    }

    public Channel channel() {
        return field_150746_k;
    }

    public void sendPacket(Packet packet) {
        outboundPacketsQueue.add(packet);
        func_150733_h();
    }

    private void func_150733_h() {
        while (!outboundPacketsQueue.isEmpty()) {
            Object packet = outboundPacketsQueue.poll();
            field_150746_k.writeAndFlush(packet);
        }
    }

    /** What the client has received since the last call. */
    public List<Object> readReceived() {
        List<Object> received = new ArrayList<Object>();
        for (Object packet; (packet = ((EmbeddedChannel) field_150746_k).readOutbound()) != null; ) {
            received.add(packet);
        }
        return received;
    }
}
