/*
 * Carries one vanish flag from the server to the client and applies it through ClientProxy.
 */
package com.obnevio.adminvanish;

import io.netty.buffer.ByteBuf;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class VanishStatePacket implements IMessage {
   private boolean vanished;

   /**
    * Lets the network code create an empty message before fromBytes fills it.
    */
   public VanishStatePacket() {
   }

   public VanishStatePacket(boolean vanished) {
      this.vanished = vanished;
   }

   public void fromBytes(ByteBuf buf) {
      // Reads exactly the one boolean that toBytes writes; the two must stay in the same order.
      this.vanished = buf.readBoolean();
   }

   public void toBytes(ByteBuf buf) {
      buf.writeBoolean(this.vanished);
   }

   public static class Handler implements IMessageHandler<VanishStatePacket, IMessage> {
      @Override
      public IMessage onMessage(final VanishStatePacket message, MessageContext ctx) {
         // The update runs later as a Runnable passed to the client object; returning null sends
         // no reply.
         Minecraft.func_71410_x().func_152344_a(new Runnable() {
            @Override
            public void run() {
               ClientProxy.setVanished(message.vanished);
            }
         });
         return null;
      }
   }
}
