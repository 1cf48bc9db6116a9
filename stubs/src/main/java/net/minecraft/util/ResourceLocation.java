// Stand-in for Minecraft's ResourceLocation (host stand-in, see README).
package net.minecraft.util;

public class ResourceLocation {
    private final String domain;
    private final String path;

    public ResourceLocation(String id) {
        int colon = id.indexOf(':');
        // No lowercasing here; Minecraft lowercases both parts of the id.
        this.domain = colon < 0 ? "minecraft" : id.substring(0, colon);
        this.path = id.substring(colon + 1);
    }

    @Override
    public String toString() {
        return domain + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }
}
