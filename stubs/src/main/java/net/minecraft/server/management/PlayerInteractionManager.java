// Stand-in for Minecraft's PlayerInteractionManager (host stand-in, see README).
package net.minecraft.server.management;

import net.minecraft.world.GameType;

public class PlayerInteractionManager {
    private GameType gameType = GameType.SURVIVAL;

    public GameType func_73081_b() {
        return gameType;
    }

    public void setGameType(GameType type) {
        gameType = type;
    }
}
