// Stand-in for Minecraft's PlayerList (host stand-in, see README).
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<EntityPlayerMP> players = new ArrayList<EntityPlayerMP>();
    private final Set<UUID> ops = new HashSet<UUID>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer func_72365_p() {
        return server;
    }

    public List<EntityPlayerMP> func_181057_v() {
        return players;
    }

    public EntityPlayerMP func_177451_a(UUID id) {
        for (EntityPlayerMP player : players) {
            if (player.func_110124_au().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public void addOp(GameProfile profile) {
        ops.add(profile.getId());
    }

    public void removeOp(GameProfile profile) {
        ops.remove(profile.getId());
    }

    public boolean func_152596_g(GameProfile profile) {
        return profile != null && ops.contains(profile.getId());
    }

    /** Login: the connection, the tab lists, vanilla's join line, the spawn, then PlayerLoggedInEvent. */
    public void func_72355_a(NetworkManager manager, EntityPlayerMP player) {
        // This only creates the handler, while the game also loads saved player data and sends
        // join-game, spawn and ability packets during login.
        new NetHandlerPlayServer(server, manager, player);
        server.func_152358_ax().addEntry(player.func_146103_bH());
        players.add(player);
        sendToAll(new SPacketPlayerListItem(SPacketPlayerListItem.Action.ADD_PLAYER, player));
        for (EntityPlayerMP online : players) {
            if (online != player) {
                player.field_71135_a.func_147359_a(new SPacketPlayerListItem(SPacketPlayerListItem.Action.ADD_PLAYER, online));
            }
        }
        TextComponentTranslation joined = new TextComponentTranslation("multiplayer.player.joined", player.func_145748_c_());
        joined.func_150256_b().func_150238_a(TextFormatting.YELLOW);
        func_148539_a(joined);
        player.func_71121_q().spawnEntity(player);
        server.updateStatus();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void playerLoggedOut(EntityPlayerMP player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // The game sends this left line from the connection's disconnect handler before calling
        // playerLoggedOut, not from here.
        TextComponentTranslation left = new TextComponentTranslation("multiplayer.player.left", player.func_145748_c_());
        left.func_150256_b().func_150238_a(TextFormatting.YELLOW);
        func_148539_a(left);
        player.func_71121_q().removeEntity(player);
        players.remove(player);
        sendToAll(new SPacketPlayerListItem(SPacketPlayerListItem.Action.REMOVE_PLAYER, player));
        server.updateStatus();
    }

    public void respawnPlayer(EntityPlayerMP player) {
        // The same player object is respawned, while the game's recreatePlayerEntity builds a new
        // EntityPlayerMP and returns it.
        player.func_71121_q().removeEntity(player);
        player.func_71121_q().spawnEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
    }

    public void changePlayerDimension(EntityPlayerMP player, int dimension) {
        player.func_71121_q().removeEntity(player);
        WorldServer target = server.func_71218_a(dimension);
        target.spawnEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    public void func_148539_a(ITextComponent message) {
        server.func_145747_a(message);
        sendToAll(new SPacketChat(message));
    }

    private void sendToAll(Packet packet) {
        for (EntityPlayerMP player : players) {
            player.field_71135_a.func_147359_a(packet);
        }
    }

    public String[] func_72369_d() {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = players.get(i).func_70005_c_();
        }
        return names;
    }

    public GameProfile[] func_152600_g() {
        GameProfile[] profiles = new GameProfile[players.size()];
        for (int i = 0; i < profiles.length; i++) {
            profiles[i] = players.get(i).func_146103_bH();
        }
        return profiles;
    }

    public int func_72394_k() {
        return players.size();
    }

    public String func_181058_b(boolean includeUuids) {
        StringBuilder text = new StringBuilder();
        for (EntityPlayerMP player : players) {
            text.append(text.length() > 0 ? ", " : "").append(player.func_70005_c_());
            if (includeUuids) {
                text.append(" (").append(player.func_110124_au()).append(")");
            }
        }
        return text.toString();
    }
}
