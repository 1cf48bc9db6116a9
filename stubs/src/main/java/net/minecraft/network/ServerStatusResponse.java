// Stand-in for Minecraft's ServerStatusResponse (host stand-in, see README).
package net.minecraft.network;

import com.mojang.authlib.GameProfile;

public class ServerStatusResponse {
    private Players players;

    public Players func_151318_b() {
        return players;
    }

    public void func_151319_a(Players players) {
        this.players = players;
    }

    /** The stand-in caches no status text, so there is nothing to drop. */
    public void invalidateJson() {
    }

    public static class Players {
        private final int maxPlayers;
        private final int onlinePlayerCount;
        /**
         * Starts empty here; Minecraft's starts null until set.
         */
        private GameProfile[] players = new GameProfile[0];

        public Players(int maxPlayers, int onlinePlayerCount) {
            this.maxPlayers = maxPlayers;
            this.onlinePlayerCount = onlinePlayerCount;
        }

        public int func_151332_a() {
            return maxPlayers;
        }

        public int func_151333_b() {
            return onlinePlayerCount;
        }

        public GameProfile[] func_151331_c() {
            return players;
        }

        public void func_151330_a(GameProfile[] players) {
            this.players = players;
        }
    }
}
