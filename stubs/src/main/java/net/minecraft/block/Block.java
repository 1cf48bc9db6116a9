// Stand-in for Minecraft's Block (host stand-in, see README).
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.properties.PropertyHelper;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.ResourceLocation;

public class Block {
    private final ResourceLocation registryName;
    private final IBlockState defaultState;

    public Block(String registryName, PropertyHelper<?>... properties) {
        this.registryName = registryName == null ? null : new ResourceLocation(registryName);
        Map<PropertyHelper<?>, Comparable<?>> values = new HashMap<PropertyHelper<?>, Comparable<?>>();
        for (PropertyHelper<?> property : properties) {
            values.put(property, property.getDefaultValue());
        }
        defaultState = new State(this, values);
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public IBlockState func_176223_P() {
        return defaultState;
    }

    private static final class State implements IBlockState {
        private final Block block;
        private final Map<PropertyHelper<?>, Comparable<?>> values;

        private State(Block block, Map<PropertyHelper<?>, Comparable<?>> values) {
            this.block = block;
            this.values = values;
        }

        @Override
        public Block func_177230_c() {
            return block;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T extends Comparable<T>> T func_177229_b(PropertyHelper<T> property) {
            if (!values.containsKey(property)) {
                throw new IllegalArgumentException(block.registryName + " has no property " + property.getName());
            }
            return (T) values.get(property);
        }

        @Override
        public <T extends Comparable<T>, V extends T> IBlockState func_177226_a(PropertyHelper<T> property, V value) {
            func_177229_b(property);
            Map<PropertyHelper<?>, Comparable<?>> changed = new HashMap<PropertyHelper<?>, Comparable<?>>(values);
            changed.put(property, value);
            // Builds a new State on every call; Minecraft hands back one shared instance for each
            // combination of values, so its states can be compared with ==.
            return new State(block, changed);
        }
    }
}
