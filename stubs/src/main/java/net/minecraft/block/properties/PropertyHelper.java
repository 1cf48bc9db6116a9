// Stand-in for Minecraft's block properties (host stand-in, see README).
package net.minecraft.block.properties;

public class PropertyHelper<T extends Comparable<T>> {
    private final String name;
    private final T defaultValue;

    public PropertyHelper(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public T getDefaultValue() {
        return defaultValue;
    }
}
