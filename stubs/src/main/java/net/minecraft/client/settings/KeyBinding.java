// Stand-in for Minecraft's KeyBinding (host stand-in, see README).
package net.minecraft.client.settings;

public class KeyBinding {
    private final String description;
    private final int keyCode;
    private final String category;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        this.keyCode = keyCode;
        this.category = category;
    }

    public String getKeyDescription() {
        return description;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public String getKeyCategory() {
        return category;
    }

    /** The host records a press of the key. */
    public void press() {
        pressTime++;
    }

    /** Consumes one recorded press. */
    public boolean func_151468_f() {
        if (pressTime == 0) {
            return false;
        }
        pressTime--;
        return true;
    }
}
