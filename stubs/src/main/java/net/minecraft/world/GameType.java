// Stand-in for Minecraft's GameType (host stand-in, see README).
package net.minecraft.world;

import net.minecraft.entity.player.PlayerCapabilities;

public enum GameType {
    SURVIVAL(0), CREATIVE(1), ADVENTURE(2), SPECTATOR(3);

    private final int id;

    GameType(int id) {
        this.id = id;
    }

    public int func_77148_a() {
        return id;
    }

    public static GameType func_77146_a(int id) {
        for (GameType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return SURVIVAL;
    }

    /** Creative and spectator may fly and take no damage; a spectator is flying. */
    public void configure(PlayerCapabilities capabilities) {
        boolean privileged = this == CREATIVE || this == SPECTATOR;
        capabilities.field_75101_c = privileged;
        capabilities.field_75102_a = privileged;
        capabilities.field_75100_b = this == SPECTATOR || (this == CREATIVE && capabilities.field_75100_b);
    }
}
