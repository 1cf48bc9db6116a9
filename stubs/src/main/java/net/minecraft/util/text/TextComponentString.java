// Stand-in for Minecraft's TextComponentString (host stand-in, see README).
package net.minecraft.util.text;

public class TextComponentString implements ITextComponent {
    private final String text;
    private final Style style = new Style();

    public TextComponentString(String text) {
        this.text = text;
    }

    @Override
    public String func_150260_c() {
        return text;
    }

    @Override
    public Style func_150256_b() {
        return style;
    }
}
