// Stand-in for Minecraft's Potion (host stand-in, see README).
package net.minecraft.potion;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class Potion {
    /**
     * This is a plain map, while the game uses a namespaced registry.
     */
    public static final Map<ResourceLocation, Potion> REGISTRY = new HashMap<ResourceLocation, Potion>();

    public static Potion func_180142_b(String id) {
        return REGISTRY.get(new ResourceLocation(id));
    }

    public static Potion register(String id) {
        Potion potion = new Potion();
        REGISTRY.put(new ResourceLocation(id), potion);
        return potion;
    }
}
