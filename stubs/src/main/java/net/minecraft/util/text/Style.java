// Stand-in for Minecraft's Style (host stand-in, see README).
package net.minecraft.util.text;

public class Style {
    private TextFormatting color;

    public Style func_150238_a(TextFormatting color) {
        this.color = color;
        return this;
    }
}
