package com.obnevio.adminvanish;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Carries no payload. The sending connection alone identifies the player.
 */
public class SpectatorKeyPacket implements IMessage {

    @Override
    public void fromBytes(ByteBuf buf) {
    }

    @Override
    public void toBytes(ByteBuf buf) {
    }

    public static class Handler implements IMessageHandler<SpectatorKeyPacket, IMessage> {

        @Override
        public IMessage onMessage(SpectatorKeyPacket message, MessageContext ctx) {
            final EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // The toggle runs inside the Runnable handed to the player's world, not on the
            // receiving thread. The op check is repeated there because any client can send this
            // packet, and a non-op sender silently loses any vanish.
            player.func_71121_q().func_152344_a(new Runnable() {
                @Override
                public void run() {
                    if (!VanishManager.isOp(player)) {
                        VanishManager.revokeVanishSilently(player);
                        return;
                    }
                    VanishManager.toggleSpectator(player);
                }
            });
            // No reply packet.
            return null;
        }
    }
}
