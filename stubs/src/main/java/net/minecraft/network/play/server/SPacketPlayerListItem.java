// Stand-in for Minecraft's SPacketPlayerListItem (host stand-in, see README): tab-list entries.
package net.minecraft.network.play.server;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

public class SPacketPlayerListItem implements Packet {
    private Action action;
    private final List<AddPlayerData> players = new ArrayList<AddPlayerData>();

    public SPacketPlayerListItem() {
    }

    public SPacketPlayerListItem(Action action, EntityPlayerMP... players) {
        this.action = action;
        for (EntityPlayerMP player : players) {
            // Only the profile is kept for each entry, while the game's AddPlayerData also carries
            // ping, game mode and display name.
            this.players.add(new AddPlayerData(player.func_146103_bH()));
        }
    }

    public List<AddPlayerData> getEntries() {
        return players;
    }

    public Action getAction() {
        return action;
    }

    public enum Action {
        ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER
    }

    public static class AddPlayerData {
        private final GameProfile profile;

        public AddPlayerData(GameProfile profile) {
            this.profile = profile;
        }

        public GameProfile getProfile() {
            return profile;
        }
    }
}
