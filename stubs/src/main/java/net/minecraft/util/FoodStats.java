// Stand-in for Minecraft's FoodStats (host stand-in, see README).
package net.minecraft.util;

public class FoodStats {
    private int foodLevel = 20;
    private float foodSaturationLevel = 5.0F;
    private float foodExhaustionLevel;

    public void func_75114_a(int level) {
        foodLevel = level;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public float getSaturationLevel() {
        return foodSaturationLevel;
    }
}
