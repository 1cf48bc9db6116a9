// Stand-in for Minecraft's Advancement (host stand-in, see README).
package net.minecraft.advancements;

public class Advancement {
    private final String id;

    public Advancement(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
