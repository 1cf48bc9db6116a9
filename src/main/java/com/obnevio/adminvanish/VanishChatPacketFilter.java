/*
 * Filters the packets the server sends to each player connection so that vanished players stay
 * hidden from other players. install places one Handler per connection in the Netty pipeline
 * before "packet_handler", and every outbound write passes through it. Each packet is dropped or
 * trimmed if it names a vanished player, carries a vanished player's entity id or profile UUID, or
 * places a sound, particle or effect near a vanished player. Two static expiring maps are shared
 * by all handlers: join and leave broadcasts that may pass for 5 s, and names that stay hidden for
 * 15 s. A handler may be installed before the player is known and bound to the viewer later.
 */
package com.obnevio.adminvanish;

import com.mojang.authlib.GameProfile;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.SPacketAnimation;
import net.minecraft.network.play.server.SPacketBlockAction;
import net.minecraft.network.play.server.SPacketBlockBreakAnim;
import net.minecraft.network.play.server.SPacketCamera;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.network.play.server.SPacketChunkData;
import net.minecraft.network.play.server.SPacketCollectItem;
import net.minecraft.network.play.server.SPacketCombatEvent;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraft.network.play.server.SPacketCustomSound;
import net.minecraft.network.play.server.SPacketDisplayObjective;
import net.minecraft.network.play.server.SPacketEffect;
import net.minecraft.network.play.server.SPacketEntity;
import net.minecraft.network.play.server.SPacketEntityAttach;
import net.minecraft.network.play.server.SPacketEntityEffect;
import net.minecraft.network.play.server.SPacketEntityEquipment;
import net.minecraft.network.play.server.SPacketEntityHeadLook;
import net.minecraft.network.play.server.SPacketEntityMetadata;
import net.minecraft.network.play.server.SPacketEntityProperties;
import net.minecraft.network.play.server.SPacketEntityStatus;
import net.minecraft.network.play.server.SPacketEntityTeleport;
import net.minecraft.network.play.server.SPacketEntityVelocity;
import net.minecraft.network.play.server.SPacketExplosion;
import net.minecraft.network.play.server.SPacketOpenWindow;
import net.minecraft.network.play.server.SPacketParticles;
import net.minecraft.network.play.server.SPacketPlayerListHeaderFooter;
import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.network.play.server.SPacketRemoveEntityEffect;
import net.minecraft.network.play.server.SPacketScoreboardObjective;
import net.minecraft.network.play.server.SPacketSetPassengers;
import net.minecraft.network.play.server.SPacketSoundEffect;
import net.minecraft.network.play.server.SPacketSpawnExperienceOrb;
import net.minecraft.network.play.server.SPacketSpawnGlobalEntity;
import net.minecraft.network.play.server.SPacketSpawnMob;
import net.minecraft.network.play.server.SPacketSpawnObject;
import net.minecraft.network.play.server.SPacketSpawnPlayer;
import net.minecraft.network.play.server.SPacketTabComplete;
import net.minecraft.network.play.server.SPacketTeams;
import net.minecraft.network.play.server.SPacketTitle;
import net.minecraft.network.play.server.SPacketUpdateBossInfo;
import net.minecraft.network.play.server.SPacketUpdateScore;
import net.minecraft.network.play.server.SPacketUpdateTileEntity;
import net.minecraft.network.play.server.SPacketUseBed;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public final class VanishChatPacketFilter {
   /**
    * Name under which the handler is registered in the pipeline; install and
    * ensureBeforePacketHandler find the existing handler only through this name.
    */
   private static final String HANDLER_NAME = "adminvanish_join_filter";
   /**
    * Reflection handles below are looked up on first use and then cached in static fields, so
    * every handler on every connection shares them.
    */
   private static Field channelField;
   private static Field customPayloadChannelField;
   private static Field customPayloadDataField;
   private static Method playerListGetEntries;
   private static Method playerListGetAction;
   /**
    * Found on the class of the first player-list entry ever inspected and reused for all later
    * entries.
    */
   private static Method addPlayerDataGetProfile;
   private static Method entityStatusGetEntity;
   /**
    * Lower-cased player name mapped to the allowed direction (join or leave) and the time in ms
    * when the permission ends.
    */
   private static final Map<String, AllowedBroadcast> allowedBroadcasts = new ConcurrentHashMap<>();
   /**
    * Lower-cased player name mapped to the time in ms until which any text naming it is treated as
    * naming a vanished player.
    */
   private static final Map<String, Long> hiddenBroadcastNames = new ConcurrentHashMap<>();

   private VanishChatPacketFilter() {
   }

   /**
    * Installs on a player's live connection and binds the filter to that player's UUID, so the
    * viewer's own entity, profile and messages are never hidden from them.
    */
   public static void install(EntityPlayerMP player) {
      install(player.field_71135_a.field_147371_a, player.field_71133_b, VanishRuntime.getUniqueId(player));
   }

   /**
    * Installs without a viewer, for a connection whose player is not known yet; the handler fills
    * in the viewer from the pipeline on its first write.
    */
   public static void install(NetworkManager manager, MinecraftServer server) {
      install(manager, server, null);
   }

   /**
    * Can be called again on the same connection: it then only binds a non-null viewer and moves
    * the existing handler back before packet_handler, so no second filter is added. Any exception
    * is swallowed, which leaves the connection without a filter rather than closing it.
    */
   static void install(NetworkManager manager, MinecraftServer server, UUID viewerId) {
      try {
         if(manager == null || server == null) {
            return;
         }

         Channel channel = getChannel(manager);
         if(channel == null) {
            return;
         }

         Object existing = channel.pipeline().get(HANDLER_NAME);
         if(existing instanceof Handler) {
            Handler existingHandler = (Handler)existing;
            existingHandler.bindViewer(viewerId);
            ensureBeforePacketHandler(channel, existingHandler);
            return;
         }

         // Another handler already holds the name; leave it alone.
         if(existing != null) {
            return;
         }

         // In Netty, outbound writes move from the tail toward the head, so a write started
         // through packet_handler's context passes only the handlers that sit before it.
         Handler handler = new Handler(server, viewerId);
         if(channel.pipeline().get("packet_handler") != null) {
            channel.pipeline().addBefore("packet_handler", HANDLER_NAME, handler);
         } else {
            channel.pipeline().addLast(HANDLER_NAME, handler);
         }
      } catch (Exception ignored) {
      }

   }

   /**
    * For the next 5 s, chat lines that name this player with a phrase of the given direction pass
    * the chat filter, even though the name is vanished. put replaces any earlier entry for the
    * same name, including its direction and expiry.
    */
   public static void allowVanishBroadcast(EntityPlayerMP player, boolean joined) {
      allowedBroadcasts.put(VanishRuntime.getName(player).toLowerCase(), new AllowedBroadcast(joined, System.currentTimeMillis() + 5000L));
   }

   /**
    * For the next 15 s, any text naming this player counts as naming a vanished player, even when
    * the name matches no vanish record.
    */
   public static void rememberHiddenBroadcastName(EntityPlayerMP player) {
      hiddenBroadcastNames.put(VanishRuntime.getName(player).toLowerCase(), System.currentTimeMillis() + 15000L);
   }

   /**
    * Both maps are also purged whenever they are read, so this call only bounds memory between
    * reads.
    */
   public static void purgeExpiredMemory() {
      long now = System.currentTimeMillis();
      purgeExpiredAllowedBroadcasts(now);
      purgeExpiredHiddenBroadcastNames(now);
   }

   private static Channel getChannel(NetworkManager manager) throws IllegalAccessException {
      if(channelField == null) {
         channelField = ReflectionHelper.findField(NetworkManager.class, "channel", "field_150746_k");
      }

      return (Channel)channelField.get(manager);
   }

   /**
    * Works by comparing positions in the list of handler names. For example, with packet_handler
    * at index 3 and this handler at index 4, the handler is removed and added back just before
    * packet_handler. If either name is missing, nothing changes.
    */
   private static void ensureBeforePacketHandler(Channel channel, Handler handler) {
      List names = channel.pipeline().names();
      int handlerIndex = names.indexOf(HANDLER_NAME);
      int packetHandlerIndex = names.indexOf("packet_handler");
      if(handlerIndex >= 0 && packetHandlerIndex >= 0 && handlerIndex > packetHandlerIndex) {
         channel.pipeline().remove(HANDLER_NAME);
         channel.pipeline().addBefore("packet_handler", HANDLER_NAME, handler);
      }

   }

   /**
    * One instance per connection. viewerId is the UUID of the player who receives this
    * connection's packets, or null while unknown. It is volatile so that a value set through
    * install on another thread is seen by write.
    */
   private static class Handler extends ChannelDuplexHandler {
      private final MinecraftServer server;
      private volatile UUID viewerId;

      private Handler(MinecraftServer server, UUID viewerId) {
         this.server = server;
         this.viewerId = viewerId;
      }

      /**
       * A null argument is ignored, so reinstalling without a viewer never clears a viewer that is
       * already known.
       */
      private void bindViewer(UUID viewerId) {
         if(viewerId != null) {
            this.viewerId = viewerId;
         }

      }

      /**
       * Runs only while the viewer is unknown. It reads the player from the play-state handler
       * registered as packet_handler, and leaves viewerId null before that handler is in place.
       */
      private void bindViewerFromPipeline(ChannelHandlerContext ctx) {
         if(this.viewerId == null && ctx != null) {
            Object packetHandler = ctx.pipeline().get("packet_handler");
            if(packetHandler instanceof NetHandlerPlayServer) {
               EntityPlayerMP player = ((NetHandlerPlayServer)packetHandler).field_147369_b;
               if(player != null) {
                  this.viewerId = VanishRuntime.getUniqueId(player);
               }
            }

         }
      }

      /**
       * Binds the viewer, copies packets that may be trimmed, and then filters them. A dropped
       * packet still completes its promise successfully, so the sender sees no error. If filtering
       * throws an exception or a LinkageError, the original, unchanged packet is sent.
       */
      @Override
      public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
         this.bindViewerFromPipeline(ctx);
         Object outgoing = msg;

         try {
            // The server hands one packet instance to every connection, so entries are dropped
            // from this connection's own copy.
            if(msg instanceof SPacketPlayerListItem || msg instanceof SPacketTeams || msg instanceof SPacketChunkData) {
               outgoing = copyPacket(msg);
            }

            // Tab completion is filtered from the original packet because filterTabComplete builds
            // a new packet whenever it removes anything.
            if(msg instanceof SPacketTabComplete) {
               outgoing = this.filterTabComplete((SPacketTabComplete)msg);
               if(outgoing == null) {
                  promise.setSuccess();
                  return;
               }
            } else if(msg instanceof SPacketChunkData) {
               outgoing = this.filterChunkData((SPacketChunkData)outgoing);
               if(outgoing == null) {
                  promise.setSuccess();
                  return;
               }
            } else if(msg instanceof SPacketTeams) {
               outgoing = this.filterTeams((SPacketTeams)outgoing);
               if(outgoing == null) {
                  promise.setSuccess();
                  return;
               }
            } else if(this.shouldSuppress(outgoing)) {
               promise.setSuccess();
               return;
            }
         } catch (Exception ignored) {
            // The original is sent, never a copy that may have been partly trimmed.
            outgoing = msg;
         } catch (LinkageError ignored) {
            outgoing = msg;
         }

         super.write(ctx, outgoing, promise);
      }

      /**
       * Chat and custom payloads are decided only by their own checks. Any other packet is dropped
       * if it matches the name, entity or nearby-effect checks, tried in that order.
       */
      private boolean shouldSuppress(Object packet) {
         if(packet instanceof SPacketChat) {
            return this.shouldSuppressChat((SPacketChat)packet);
         } else if(packet instanceof SPacketCustomPayload) {
            return this.shouldSuppressCustomPayload((SPacketCustomPayload)packet);
         } else if(this.isHiddenNamePacket(packet)) {
            return true;
         } else if(this.isHiddenEntityPacket(packet)) {
            return true;
         } else {
            return this.isNearbyLeakPacket(packet);
         }
      }

      /**
       * Each text field is reduced to plain text, and tile-entity NBT to its string form, before
       * it is searched for a vanished name. Any null field reads as null, which never matches.
       */
      private boolean isHiddenNamePacket(Object packet) {
         if(packet instanceof SPacketUpdateScore) {
            SPacketUpdateScore score = (SPacketUpdateScore)packet;
            return this.containsVanishedName(score.func_149324_c()) || this.containsVanishedName(score.func_149321_d());
         } else if(packet instanceof SPacketScoreboardObjective) {
            SPacketScoreboardObjective objective = (SPacketScoreboardObjective)packet;
            return this.containsVanishedName(objective.func_149339_c()) || this.containsVanishedName(objective.func_149337_d());
         } else if(packet instanceof SPacketDisplayObjective) {
            return this.containsVanishedName(((SPacketDisplayObjective)packet).func_149370_d());
         } else if(packet instanceof SPacketTitle) {
            return this.containsVanishedName(this.getText(((SPacketTitle)packet).func_179805_b()));
         } else if(packet instanceof SPacketUpdateBossInfo) {
            return this.containsVanishedName(this.getText(((SPacketUpdateBossInfo)packet).func_186907_c()));
         } else if(packet instanceof SPacketPlayerListHeaderFooter) {
            SPacketPlayerListHeaderFooter headerFooter = (SPacketPlayerListHeaderFooter)packet;
            return this.containsVanishedName(this.getText(headerFooter.func_179700_a())) || this.containsVanishedName(this.getText(headerFooter.func_179701_b()));
         } else if(packet instanceof SPacketOpenWindow) {
            return this.containsVanishedName(this.getText(((SPacketOpenWindow)packet).func_179840_c()));
         } else if(packet instanceof SPacketUpdateTileEntity) {
            return this.containsVanishedName(this.getNbtText(((SPacketUpdateTileEntity)packet).func_148857_g()));
         } else {
            return false;
         }
      }

      /**
       * A vanished viewer receives every payload. For anyone else, a payload is dropped when its
       * channel name or its data names a vanished player.
       */
      private boolean shouldSuppressCustomPayload(SPacketCustomPayload packet) {
         EntityPlayerMP viewer = this.getViewer();
         if(viewer != null && VanishManager.isVanished(viewer)) {
            return false;
         } else if(this.containsVanishedName(this.getCustomPayloadChannel(packet))) {
            return true;
         } else {
            PacketBuffer data = this.getCustomPayloadData(packet);
            if(data != null && data.readableBytes() > 0) {
               // Scan at most 1 MiB of the payload without moving the reader index.
               int length = Math.min(data.readableBytes(), 1048576);
               byte[] bytes = new byte[length];
               data.getBytes(data.readerIndex(), bytes);
               // ISO-8859-1 maps each byte to exactly one character and never fails to decode, so
               // ASCII names stored inside binary data can still be found.
               return this.containsVanishedName(new String(bytes, StandardCharsets.ISO_8859_1));
            } else {
               return false;
            }
         }
      }

      /**
       * Returns null on any failure; containsVanishedName treats null as no match, so the payload
       * then passes on its channel check.
       */
      private String getCustomPayloadChannel(SPacketCustomPayload packet) {
         try {
            if(customPayloadChannelField == null) {
               customPayloadChannelField = ReflectionHelper.findField(SPacketCustomPayload.class, "channel", "field_149172_a");
            }

            Object value = customPayloadChannelField.get(packet);
            return value instanceof String?(String)value:null;
         } catch (Exception ignored) {
            return null;
         }
      }

      /**
       * Returns null on failure or if the field is not a PacketBuffer, and the data check then
       * passes.
       */
      private PacketBuffer getCustomPayloadData(SPacketCustomPayload packet) {
         try {
            if(customPayloadDataField == null) {
               customPayloadDataField = ReflectionHelper.findField(SPacketCustomPayload.class, "data", "field_149171_b");
            }

            Object value = customPayloadDataField.get(packet);
            return value instanceof PacketBuffer?(PacketBuffer)value:null;
         } catch (Exception ignored) {
            return null;
         }
      }

      /**
       * Looks up the viewer among online players by UUID; returns null when no online player has
       * that UUID.
       */
      private EntityPlayerMP getViewer() {
         return this.server.func_184103_al().func_177451_a(this.viewerId);
      }

      private boolean isViewer(EntityPlayerMP player) {
         return player != null && VanishRuntime.getUniqueId(player).equals(this.viewerId);
      }

      private boolean isViewer(UUID uuid) {
         return uuid != null && uuid.equals(this.viewerId);
      }

      /**
       * The hidden state comes from the stored VanishData records. The viewer's own profile is
       * never hidden from the viewer.
       */
      private boolean isHiddenProfile(UUID uuid) {
         return uuid != null && !this.isViewer(uuid) && VanishData.get(this.server).isVanished(uuid);
      }

      /**
       * Scans every vanish record and returns true only for the entity id of an online vanished
       * player other than the viewer. When no record matches, a negative id counts as hidden only
       * while the viewer is unknown. For example, id -1 with no viewer gives true, and id 57
       * matching no record gives false.
       */
      private boolean isHiddenEntityId(int entityId) {
         EntityPlayerMP viewer = this.getViewer();
         Iterator<VanishData.VanishRecord> iterator = VanishData.get(this.server).getRecords().iterator();

         VanishData.VanishRecord record;
         EntityPlayerMP vanished;
         do {
            if(!iterator.hasNext()) {
               return viewer == null && entityId < 0;
            }

            record = iterator.next();
            vanished = this.server.func_184103_al().func_177451_a(record.uuid);
         } while(vanished == null || VanishRuntime.getEntityId(vanished) != entityId || this.isViewer(vanished));

         return true;
      }

      /**
       * Packets that carry an entity id are checked on that id directly. Packets that can only
       * resolve their entity through a world use the viewer's world, and pass when no viewer is
       * known. A resolved entity that is not hidden falls through to the later type checks, which
       * match nothing else, so the packet passes.
       */
      private boolean isHiddenEntityPacket(Object packet) {
         if(packet instanceof SPacketPlayerListItem) {
            return this.shouldSuppressPlayerList((SPacketPlayerListItem)packet);
         } else if(packet instanceof SPacketSpawnPlayer) {
            SPacketSpawnPlayer spawn = (SPacketSpawnPlayer)packet;
            return this.isHiddenProfile(spawn.func_179819_c());
         } else if(packet instanceof SPacketSpawnMob) {
            return this.isHiddenEntityId(((SPacketSpawnMob)packet).func_149024_d());
         } else if(packet instanceof SPacketSpawnObject) {
            return this.isHiddenEntityId(((SPacketSpawnObject)packet).func_149001_c());
         } else {
            if(packet instanceof SPacketEntity) {
               EntityPlayerMP viewer = this.getViewer();
               if(viewer == null) {
                  return false;
               }

               // The entity is resolved by id in the viewer's own world, so an entity in another
               // dimension resolves to null and the packet passes.
               Entity entity = ((SPacketEntity)packet).func_149065_a(viewer.field_70170_p);
               if(entity != null && this.isHiddenEntityId(entity.func_145782_y())) {
                  return true;
               }
            }

            if(packet instanceof SPacketEntityTeleport) {
               return this.isHiddenEntityId(((SPacketEntityTeleport)packet).func_149451_c());
            } else {
               if(packet instanceof SPacketEntityHeadLook) {
                  EntityPlayerMP viewer = this.getViewer();
                  if(viewer == null) {
                     return false;
                  }

                  Entity entity = ((SPacketEntityHeadLook)packet).func_149381_a(viewer.field_70170_p);
                  // Head-look and entity-status packets are hidden only when the resolved entity
                  // is a player.
                  if(entity instanceof EntityPlayerMP && this.isHiddenEntityId(entity.func_145782_y())) {
                     return true;
                  }
               }

               if(packet instanceof SPacketEntityVelocity) {
                  return this.isHiddenEntityId(((SPacketEntityVelocity)packet).func_149412_c());
               } else if(packet instanceof SPacketEntityEquipment) {
                  return this.isHiddenEntityId(((SPacketEntityEquipment)packet).func_149389_d());
               } else if(packet instanceof SPacketEntityMetadata) {
                  return this.isHiddenEntityId(((SPacketEntityMetadata)packet).func_149375_d());
               } else if(packet instanceof SPacketEntityEffect) {
                  return this.isHiddenEntityId(((SPacketEntityEffect)packet).func_149426_d());
               } else {
                  Entity entity;
                  if(packet instanceof SPacketRemoveEntityEffect) {
                     EntityPlayerMP viewer = this.getViewer();
                     if(viewer == null) {
                        return false;
                     }

                     entity = ((SPacketRemoveEntityEffect)packet).func_186967_a(viewer.field_70170_p);
                     if(entity != null && this.isHiddenEntityId(entity.func_145782_y())) {
                        return true;
                     }
                  }

                  if(packet instanceof SPacketEntityProperties) {
                     return this.isHiddenEntityId(((SPacketEntityProperties)packet).func_149442_c());
                  } else {
                     if(packet instanceof SPacketEntityStatus) {
                        EntityPlayerMP viewer = this.getViewer();
                        if(viewer == null) {
                           return false;
                        }

                        entity = this.getEntityStatusEntity((SPacketEntityStatus)packet, viewer);
                        if(entity instanceof EntityPlayerMP && this.isHiddenEntityId(entity.func_145782_y())) {
                           return true;
                        }
                     }

                     if(packet instanceof SPacketEntityAttach) {
                        SPacketEntityAttach attach = (SPacketEntityAttach)packet;
                        // Dropped if either side of the link is a hidden entity.
                        return this.isHiddenEntityId(attach.func_149403_d()) || this.isHiddenEntityId(attach.func_149402_e());
                     } else {
                        if(packet instanceof SPacketSetPassengers) {
                           SPacketSetPassengers passengers = (SPacketSetPassengers)packet;
                           if(this.isHiddenEntityId(passengers.func_186972_b())) {
                              return true;
                           }

                           // The vehicle and each passenger are checked; one hidden id is enough
                           // to drop the whole packet.
                           for(int passengerId : passengers.func_186971_a()) {
                              if(this.isHiddenEntityId(passengerId)) {
                                 return true;
                              }
                           }
                        }

                        if(packet instanceof SPacketUseBed) {
                           EntityPlayerMP viewer = this.getViewer();
                           if(viewer == null) {
                              return false;
                           }

                           Entity sleeper = ((SPacketUseBed)packet).func_149091_a(viewer.field_70170_p);
                           if(sleeper != null && this.isHiddenEntityId(sleeper.func_145782_y())) {
                              return true;
                           }
                        }

                        if(packet instanceof SPacketAnimation) {
                           return this.isHiddenEntityId(((SPacketAnimation)packet).func_148978_c());
                        } else if(packet instanceof SPacketCollectItem) {
                           return this.isHiddenEntityId(((SPacketCollectItem)packet).func_149353_d()) || this.isHiddenEntityId(((SPacketCollectItem)packet).func_149354_c());
                        } else if(packet instanceof SPacketCombatEvent) {
                           SPacketCombatEvent combat = (SPacketCombatEvent)packet;
                           // Dropped if either of the two entity ids is hidden, or if the death
                           // message text names a vanished player.
                           return this.isHiddenEntityId(combat.field_179774_b) || this.isHiddenEntityId(combat.field_179775_c) || combat.field_179773_e != null && this.containsVanishedName(combat.field_179773_e.func_150260_c());
                        } else {
                           // SPacketDestroyEntities is never suppressed, so despawns of vanished
                           // players always reach the client.
                           return packet instanceof SPacketCamera && this.isHiddenEntityId(((SPacketCamera)packet).field_179781_a);
                        }
                     }
                  }
               }
            }
         }
      }

      /**
       * Removals always pass, so a tab-list entry is removed even when it belongs to a vanished
       * player. A null action, from a failed reflection call, is treated like any other action.
       * The list edited here belongs to the copy made in write. For example, ADD_PLAYER with
       * entries [A, V], where V is vanished, goes out as [A]; with only [V], the emptied packet is
       * dropped.
       */
      private boolean shouldSuppressPlayerList(SPacketPlayerListItem packet) {
         if(this.getPlayerListAction(packet) == SPacketPlayerListItem.Action.REMOVE_PLAYER) {
            return false;
         } else {
            List entries = this.getPlayerListEntries(packet);
            if(entries == null) {
               return false;
            } else {
               Iterator iterator = entries.iterator();

               // Hidden entries are removed from the connection's copy of the list. If that list
               // cannot be changed, the whole packet is dropped. The packet is suppressed only
               // when no entries are left.
               while(iterator.hasNext()) {
                  Object entry = iterator.next();
                  GameProfile profile = this.getProfile(entry);
                  if(profile != null && this.isHiddenProfile(profile.getId())) {
                     try {
                        iterator.remove();
                     } catch (UnsupportedOperationException ignored) {
                        return true;
                     }
                  }
               }

               return entries.isEmpty();
            }
         }
      }

      /**
       * Returns null on failure, and shouldSuppressPlayerList then lets the packet pass unchanged.
       */
      private List<?> getPlayerListEntries(SPacketPlayerListItem packet) {
         try {
            if(playerListGetEntries == null) {
               playerListGetEntries = ReflectionHelper.findMethod(SPacketPlayerListItem.class, "getEntries", "func_179767_a");
            }

            Object value = playerListGetEntries.invoke(packet);
            return value instanceof List?(List)value:null;
         } catch (Exception ignored) {
            return null;
         }
      }

      /**
       * Catches Throwable, so any failure yields null instead of an error.
       */
      private SPacketPlayerListItem.Action getPlayerListAction(SPacketPlayerListItem packet) {
         try {
            if(playerListGetAction == null) {
               playerListGetAction = ReflectionHelper.findMethod(SPacketPlayerListItem.class, "getAction", "func_179768_b");
            }

            Object value = playerListGetAction.invoke(packet);
            return value instanceof SPacketPlayerListItem.Action?(SPacketPlayerListItem.Action)value:null;
         } catch (Throwable ignored) {
            return null;
         }
      }

      /**
       * The method takes the world to resolve the entity in, and the viewer's world is used. Any
       * failure yields null, and the packet then passes.
       */
      private Entity getEntityStatusEntity(SPacketEntityStatus packet, EntityPlayerMP viewer) {
         try {
            if(entityStatusGetEntity == null) {
               entityStatusGetEntity = ReflectionHelper.findMethod(SPacketEntityStatus.class, "getEntity", "func_149161_a", World.class);
            }

            Object value = entityStatusGetEntity.invoke(packet, viewer.field_70170_p);
            return value instanceof Entity?(Entity)value:null;
         } catch (Throwable ignored) {
            return null;
         }
      }

      /**
       * A failed lookup or call yields null, and that entry is then kept.
       */
      private GameProfile getProfile(Object entry) {
         try {
            if(addPlayerDataGetProfile == null) {
               addPlayerDataGetProfile = ReflectionHelper.findMethod(entry.getClass(), "getProfile", "func_179962_a");
            }

            return (GameProfile)addPlayerDataGetProfile.invoke(entry);
         } catch (Exception ignored) {
            return null;
         }
      }

      /**
       * Only a viewer who is online and not vanished has these packets filtered. Each positional
       * packet is tested against vanished players in the viewer's dimension within a squared
       * radius. Sounds, particles, explosions and spawns pass exact coordinates, and block packets
       * pass a block position. Any packet type not listed passes.
       */
      private boolean isNearbyLeakPacket(Object packet) {
         EntityPlayerMP viewer = this.getViewer();
         if(viewer != null && !VanishManager.isVanished(viewer)) {
            if(packet instanceof SPacketSoundEffect) {
               SPacketSoundEffect sound = (SPacketSoundEffect)packet;
               return VanishManager.isNearVanished(this.server, viewer.field_71093_bK, sound.func_149207_d(), sound.func_149211_e(), sound.func_149210_f(), VanishManager.EFFECT_HIDE_RADIUS_SQ);
            } else if(packet instanceof SPacketCustomSound) {
               SPacketCustomSound customSound = (SPacketCustomSound)packet;
               return VanishManager.isNearVanished(this.server, viewer.field_71093_bK, customSound.func_186932_c(), customSound.func_186926_d(), customSound.func_186925_e(), VanishManager.EFFECT_HIDE_RADIUS_SQ);
            } else if(packet instanceof SPacketParticles) {
               SPacketParticles particles = (SPacketParticles)packet;
               return VanishManager.isNearVanished(this.server, viewer.field_71093_bK, particles.func_149220_d(), particles.func_149226_e(), particles.func_149225_f(), VanishManager.EFFECT_HIDE_RADIUS_SQ);
            } else if(packet instanceof SPacketBlockBreakAnim) {
               SPacketBlockBreakAnim breakAnim = (SPacketBlockBreakAnim)packet;
               return VanishManager.isNearVanished(this.server, viewer.field_71093_bK, breakAnim.func_179821_b(), VanishManager.BLOCK_ACTION_HIDE_RADIUS_SQ);
            } else if(packet instanceof SPacketBlockAction) {
               SPacketBlockAction action = (SPacketBlockAction)packet;
               return VanishManager.isNearVanished(this.server, viewer.field_71093_bK, action.func_179825_a(), VanishManager.BLOCK_ACTION_HIDE_RADIUS_SQ);
            } else if(packet instanceof SPacketEffect) {
               SPacketEffect effect = (SPacketEffect)packet;
               return VanishManager.isNearVanished(this.server, viewer.field_71093_bK, effect.func_179746_d(), VanishManager.EFFECT_HIDE_RADIUS_SQ);
            } else if(packet instanceof SPacketExplosion) {
               SPacketExplosion explosion = (SPacketExplosion)packet;
               return VanishManager.isNearVanished(this.server, viewer.field_71093_bK, explosion.func_149148_f(), explosion.func_149143_g(), explosion.func_149145_h(), VanishManager.EFFECT_HIDE_RADIUS_SQ);
            } else if(packet instanceof SPacketSpawnExperienceOrb) {
               SPacketSpawnExperienceOrb orb = (SPacketSpawnExperienceOrb)packet;
               return VanishManager.isNearVanished(this.server, viewer.field_71093_bK, orb.func_186885_b(), orb.func_186886_c(), orb.func_186884_d(), VanishManager.EFFECT_HIDE_RADIUS_SQ);
            } else if(packet instanceof SPacketSpawnGlobalEntity) {
               SPacketSpawnGlobalEntity global = (SPacketSpawnGlobalEntity)packet;
               return VanishManager.isNearVanished(this.server, viewer.field_71093_bK, global.func_186888_b(), global.func_186889_c(), global.func_186887_d(), VanishManager.EFFECT_HIDE_RADIUS_SQ);
            } else {
               return false;
            }
         } else {
            return false;
         }
      }

      /**
       * A suggestion is removed if it names a vanished player as text or is itself a vanished
       * name. For example, ["Alice", "Vic"] with Vic vanished gives a new packet with ["Alice"],
       * and ["Vic"] alone gives null, so the packet is dropped. When nothing is removed, the same
       * instance is returned.
       */
      private SPacketTabComplete filterTabComplete(SPacketTabComplete packet) {
         List<String> filtered = new ArrayList<>();
         boolean removed = false;

         for(String match : packet.func_149630_c()) {
            if(!this.containsVanishedName(match) && !VanishManager.isVanishedName(this.server, match)) {
               filtered.add(match);
            } else {
               removed = true;
            }
         }

         if(!removed) {
            return packet;
         } else if(filtered.isEmpty()) {
            return null;
         } else {
            return new SPacketTabComplete(filtered.toArray(new String[filtered.size()]));
         }
      }

      private SPacketChunkData filterChunkData(SPacketChunkData packet) {
         // Tile entity tags are searched in their text form. Matching tags are removed from the
         // connection's copy of the list, and if that list cannot be changed, the whole chunk
         // packet is dropped.
         List<NBTTagCompound> tags = packet.func_189554_f();
         // Null or empty tile-entity lists leave the packet as it is.
         if(tags != null && !tags.isEmpty()) {
            Iterator<NBTTagCompound> iterator = tags.iterator();

            while(iterator.hasNext()) {
               NBTTagCompound tag = iterator.next();
               if(this.containsVanishedName(this.getNbtText(tag))) {
                  try {
                     iterator.remove();
                  } catch (UnsupportedOperationException ignored) {
                     return null;
                  }
               }
            }

            return packet;
         } else {
            return packet;
         }
      }

      private SPacketTeams filterTeams(SPacketTeams packet) {
         // A vanished name in any of these four team fields drops the whole packet. Otherwise
         // vanished members are removed from the connection's copy, and the packet is dropped if
         // that leaves it empty or cannot be changed, save a team's creation (action 0): the
         // client must still know the team that later updates name.
         if(!this.containsVanishedName(packet.func_149312_c()) && !this.containsVanishedName(packet.func_149306_d()) && !this.containsVanishedName(packet.func_149311_e()) && !this.containsVanishedName(packet.func_149309_f())) {
            if(packet.func_149310_g() != null && !packet.func_149310_g().isEmpty()) {
               Iterator<String> iterator = packet.func_149310_g().iterator();

               while(iterator.hasNext()) {
                  String playerName = iterator.next();
                  if(VanishManager.isVanishedName(this.server, playerName)) {
                     try {
                        iterator.remove();
                     } catch (UnsupportedOperationException ignored) {
                        return null;
                     }
                  }
               }

               // For example, a member-add packet whose only member is vanished becomes empty and
               // is dropped, while a creation packet with only vanished members is sent with no
               // members.
               return packet.func_149310_g().isEmpty() && packet.func_149307_h() != 0?null:packet;
            } else {
               return packet;
            }
         } else {
            return null;
         }
      }

      /**
       * An allowed broadcast wins over every other rule. Otherwise a message naming a vanished
       * player is dropped for non-vanished viewers. The later checks therefore only affect
       * vanished viewers: they stop join, death and advancement messages about vanished players.
       * For example, a vanished viewer still sees "Vic: hello" but not "Vic left the game".
       */
      private boolean shouldSuppressChat(SPacketChat packet) {
         ITextComponent component = packet.func_148915_c();
         if(component == null) {
            return false;
         } else {
            String rendered = component.func_150260_c();
            if(rendered == null) {
               return false;
            } else if(this.isAllowedBroadcast(rendered)) {
               return false;
            } else if(this.shouldSuppressVanishedNameText(rendered)) {
               return true;
            } else {
               if(component instanceof TextComponentTranslation) {
                  TextComponentTranslation translation = (TextComponentTranslation)component;
                  String key = translation.func_150268_i();
                  // Translation keys let join, leave, death and advancement messages be recognised
                  // in any client language.
                  if(key.startsWith("multiplayer.player.") || key.startsWith("death.") || key.startsWith("chat.type.advancement.")) {
                     return this.containsVanishedName(rendered);
                  }
               }

               String lower = rendered.toLowerCase();
               return this.containsVanishedName(rendered) && this.isSensitiveMessage(lower);
            }
         }
      }

      /**
       * Suppresses text naming a vanished player unless the viewer is online and vanished; an
       * unknown viewer is treated as not vanished.
       */
      private boolean shouldSuppressVanishedNameText(String rendered) {
         if(!this.containsVanishedName(rendered)) {
            return false;
         } else {
            EntityPlayerMP viewer = this.getViewer();
            return viewer == null || !VanishManager.isVanished(viewer);
         }
      }

      /**
       * Plain text of the component, or null, which containsVanishedName treats as no match.
       */
      private String getText(ITextComponent component) {
         return component == null?null:component.func_150260_c();
      }

      /**
       * String form of the compound, so that names stored anywhere in the tag can be found by text
       * search.
       */
      private String getNbtText(NBTTagCompound compound) {
         return compound == null?null:compound.toString();
      }

      /**
       * Expired entries are purged first, so they can never match. A null message becomes the
       * empty string, which contains no name.
       */
      private boolean isAllowedBroadcast(String rendered) {
         long now = System.currentTimeMillis();
         purgeExpiredAllowedBroadcasts(now);
         String lower = rendered == null?"":rendered.toLowerCase();
         Iterator<Map.Entry<String, AllowedBroadcast>> iterator = allowedBroadcasts.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<String, AllowedBroadcast> entry = iterator.next();
            AllowedBroadcast allowed = entry.getValue();
            // The key is the lower-cased name and is matched as a whole name. The phrase must fit
            // the recorded direction. The entry is not consumed, so every matching message within
            // the 5 s window passes.
            if(containsName(lower, entry.getKey()) && this.isExpectedJoinState(lower, allowed.joined)) {
               return true;
            }
         }

         return false;
      }

      /**
       * The direction selects which list of phrases counts; each phrase is tested as a plain
       * substring of the lower-cased message.
       */
      private boolean isExpectedJoinState(String message, boolean joined) {
         if(joined) {
            return message.contains("joined the game") || message.contains("player joined") || message.contains("has joined") || message.contains("joined server") || message.contains("joined the server") || message.contains("logged in") || message.contains("connected") || message.contains("came online");
         } else {
            return message.contains("left the game") || message.contains("left server") || message.contains("left the server") || message.contains("logged out") || message.contains("disconnected") || message.contains("lost connection") || message.contains("quit") || message.contains("kicked");
         }
      }

      /**
       * A text counts as naming a vanished player if it contains, ignoring case, a name remembered
       * in the last 15 s or a record's UUID. It also counts if it contains that record's current
       * online name, its last known name or its cached profile name, each as a whole name (see
       * containsName). A UUID matches in both forms, for example
       * "123e4567-e89b-12d3-a456-426614174000" and "123e4567e89b12d3a456426614174000".
       */
      private boolean containsVanishedName(String rendered) {
         if(rendered == null) {
            return false;
         } else {
            String lower = rendered.toLowerCase();
            // A name remembered in the last 15 s matches even if the player no longer has a vanish
            // record.
            if(this.containsRecentlyHiddenName(lower)) {
               return true;
            } else {
               Iterator<VanishData.VanishRecord> iterator = VanishData.get(this.server).getRecords().iterator();

               VanishData.VanishRecord record;
               EntityPlayerMP vanished;
               GameProfile cached;
               do {
                  if(!iterator.hasNext()) {
                     return false;
                  }

                  record = iterator.next();
                  if(this.containsVanishedUuid(record.uuid, lower)) {
                     return true;
                  }

                  vanished = this.server.func_184103_al().func_177451_a(record.uuid);
                  if(vanished != null && containsName(lower, VanishRuntime.getName(vanished).toLowerCase())) {
                     return true;
                  }

                  if(record.lastKnownName != null && record.lastKnownName.length() > 0 && containsName(lower, record.lastKnownName.toLowerCase())) {
                     return true;
                  }

                  cached = this.server.func_152358_ax().func_152652_a(record.uuid);
               } while(cached == null || cached.getName() == null || !containsName(lower, cached.getName().toLowerCase()));

               return true;
            }
         }
      }

      /**
       * Both the message and the UUID string are lower-case here, so a UUID is matched regardless
       * of its case in the original text.
       */
      private boolean containsVanishedUuid(UUID uuid, String lower) {
         if(uuid != null && lower != null) {
            String hyphenated = uuid.toString().toLowerCase();
            return lower.contains(hyphenated) || lower.contains(hyphenated.replace("-", ""));
         } else {
            return false;
         }
      }

      /**
       * Expired names are purged first; each remaining name must appear as a whole name.
       */
      private boolean containsRecentlyHiddenName(String lower) {
         long now = System.currentTimeMillis();
         purgeExpiredHiddenBroadcastNames(now);
         Iterator<Map.Entry<String, Long>> iterator = hiddenBroadcastNames.entrySet().iterator();

         Map.Entry<String, Long> entry;
         do {
            if(!iterator.hasNext()) {
               return false;
            }

            entry = iterator.next();
         } while(!containsName(lower, entry.getKey()));

         return true;
      }

      /**
       * Join and leave phrases, the common death-message phrases and advancement words, each
       * tested as a plain substring of the lower-cased text. "fell " includes its trailing space.
       */
      private boolean isSensitiveMessage(String message) {
         return message.contains("joined the game") || message.contains("player joined") || message.contains("has joined") || message.contains("joined server") || message.contains("joined the server") || message.contains("logged in") || message.contains("connected") || message.contains("came online") || message.contains("left the game") || message.contains("left server") || message.contains("left the server") || message.contains("logged out") || message.contains("disconnected") || message.contains("lost connection") || message.contains("quit") || message.contains("kicked") || message.contains("died") || message.contains("was shot") || message.contains("was slain") || message.contains("was killed") || message.contains("was blown") || message.contains("was exploded") || message.contains("blew up") || message.contains("hit the ground") || message.contains("fell ") || message.contains("burned") || message.contains("burnt") || message.contains("drowned") || message.contains("starved") || message.contains("suffocated") || message.contains("withered") || message.contains("doomed to fall") || message.contains("went up in flames") || message.contains("tried to swim in lava") || message.contains("was pricked") || message.contains("walked into") || message.contains("was squashed") || message.contains("advancement") || message.contains("challenge") || message.contains("goal reached");
      }
   }

   /**
    * True when the text holds the name, case as given, with no letter, digit or '_' touching it,
    * so "Al" is not found in "all". The character that ends a formatting code (the section sign
    * and one character) does not count as touching.
    */
   static boolean containsName(String text, String name) {
      // The pattern is built on every call, and Pattern.quote makes any regex characters in the
      // name literal. For example, "§evic joined" contains "vic" because the formatting code "§e"
      // comes before it, but "victor" does not, because 't' follows.
      return Pattern.compile("(?<=^|[^A-Za-z0-9_]|\u00a7.)" + Pattern.quote(name) + "(?![A-Za-z0-9_])").matcher(text).find();
   }

   /**
    * A copy through the packet's no-argument constructor with every field taken over, each
    * collection as a new list, so entries can be dropped without touching the original.
    */
   private static Object copyPacket(Object packet) throws Exception {
      // Needs a no-argument constructor. Only fields declared on the packet's own class are
      // copied, and arrays and other objects are shared with the original. A collection field that
      // cannot hold an ArrayList makes field.set throw, and write then sends the original.
      Object copy = packet.getClass().newInstance();

      for(Field field : packet.getClass().getDeclaredFields()) {
         if(!Modifier.isStatic(field.getModifiers())) {
            field.setAccessible(true);
            Object value = field.get(packet);
            field.set(copy, value instanceof Collection?new ArrayList((Collection)value):value);
         }
      }

      return copy;
   }

   /**
    * ConcurrentHashMap iterators allow removal during iteration without
    * ConcurrentModificationException, so purging can run while other connections read the map.
    */
   private static void purgeExpiredAllowedBroadcasts(long now) {
      for(Map.Entry<String, AllowedBroadcast> entry : allowedBroadcasts.entrySet()) {
         if(entry.getValue().expiresAt < now) {
            allowedBroadcasts.remove(entry.getKey());
         }
      }

   }

   private static void purgeExpiredHiddenBroadcastNames(long now) {
      for(Map.Entry<String, Long> entry : hiddenBroadcastNames.entrySet()) {
         if(entry.getValue() < now) {
            hiddenBroadcastNames.remove(entry.getKey());
         }
      }

   }

   /**
    * Immutable pair of direction (true for join) and expiry time in ms, stored per name in
    * allowedBroadcasts.
    */
   private static class AllowedBroadcast {
      private final boolean joined;
      private final long expiresAt;

      private AllowedBroadcast(boolean joined, long expiresAt) {
         this.joined = joined;
         this.expiresAt = expiresAt;
      }
   }
}
