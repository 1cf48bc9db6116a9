// Stand-in for Minecraft's PlayerCapabilities (host stand-in, see README).
package net.minecraft.entity.player;

public class PlayerCapabilities {
    public boolean field_75102_a;
    public boolean field_75100_b;
    public boolean field_75101_c;
}
