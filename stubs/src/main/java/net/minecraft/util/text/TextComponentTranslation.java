// Stand-in for Minecraft's TextComponentTranslation (host stand-in, see README).
package net.minecraft.util.text;

import java.util.HashMap;
import java.util.Map;

/** Renders the server's English for the keys the host uses; any other key renders as itself. */
public class TextComponentTranslation implements ITextComponent {
    private static final Map<String, String> ENGLISH = new HashMap<String, String>();

    static {
        ENGLISH.put("multiplayer.player.joined", "%s joined the game");
        ENGLISH.put("multiplayer.player.left", "%s left the game");
    }

    private final String key;
    private final Object[] args;
    private final Style style = new Style();

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String func_150268_i() {
        return key;
    }

    @Override
    public String func_150260_c() {
        String format = ENGLISH.get(key);
        if (format == null) {
            return key;
        }
        Object[] rendered = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            rendered[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).func_150260_c() : String.valueOf(args[i]);
        }
        return String.format(format, rendered);
    }

    @Override
    public Style func_150256_b() {
        return style;
    }
}
