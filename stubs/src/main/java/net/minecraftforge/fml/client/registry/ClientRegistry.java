// Stand-in for Forge's ClientRegistry (host stand-in, see README): keeps registered key bindings.
package net.minecraftforge.fml.client.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {
    private static final List<KeyBinding> KEY_BINDINGS = new ArrayList<KeyBinding>();

    public static void registerKeyBinding(KeyBinding binding) {
        KEY_BINDINGS.add(binding);
    }

    public static List<KeyBinding> getKeyBindings() {
        return KEY_BINDINGS;
    }
}
