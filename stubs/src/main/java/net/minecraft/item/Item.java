// Stand-in for Minecraft's Item (host stand-in, see README).
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

public class Item {
    private final ResourceLocation registryName;

    public Item(String registryName) {
        this.registryName = new ResourceLocation(registryName);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
