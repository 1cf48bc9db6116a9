// Stand-in for Forge's SimpleNetworkWrapper (host stand-in, see README): messages are encoded with
// their discriminator into a buffer and decoded into a fresh instance for the other side. Messages
// to a client travel as a custom payload on that player's connection.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Forge's also has sendToAll, sendToAllAround and sendToDimension.
 */
public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<Side, Map<Integer, Registration>> registrations = new EnumMap<Side, Map<Integer, Registration>>(Side.class);
    private final Map<Class<?>, Integer> discriminators = new HashMap<Class<?>, Integer>();

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
        registrations.put(Side.CLIENT, new HashMap<Integer, Registration>());
        registrations.put(Side.SERVER, new HashMap<Integer, Registration>());
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> type, int discriminator, Side side) {
        try {
            registrations.get(side).put(discriminator, new Registration(handler.newInstance(), type));
            discriminators.put(type, discriminator);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Delivers at once on the calling thread, not over a network channel as in Forge.
     */
    public void sendToServer(IMessage message) {
        NetHandlerPlayServer connection = Minecraft.func_71410_x().serverConnection;
        deliver(Side.SERVER, encode(message), new MessageContext(connection, Side.SERVER));
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        player.field_71135_a.func_147359_a(new SPacketCustomPayload(channelName, new PacketBuffer(encode(message))));
    }

    /** The client side of a custom payload on this channel. */
    public void receiveOnClient(SPacketCustomPayload packet) {
        deliver(Side.CLIENT, packet.getBufferData().buf().copy(), new MessageContext(null, Side.CLIENT));
    }

    private ByteBuf encode(IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminators.get(message.getClass()));
        message.toBytes(buf);
        return buf;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Side side, ByteBuf buf, MessageContext context) {
        Registration registration = registrations.get(side).get((int) buf.readByte());
        if (registration == null) {
            return;
        }
        // A reply returned by onMessage is dropped, whereas Forge sends it back to the sender.
        try {
            IMessage message = registration.type.newInstance();
            message.fromBytes(buf);
            ((IMessageHandler) registration.handler).onMessage(message, context);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static final class Registration {
        private final IMessageHandler<?, ?> handler;
        private final Class<? extends IMessage> type;

        private Registration(IMessageHandler<?, ?> handler, Class<? extends IMessage> type) {
            this.handler = handler;
            this.type = type;
        }
    }
}
