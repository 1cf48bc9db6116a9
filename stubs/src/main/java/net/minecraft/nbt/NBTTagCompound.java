// Stand-in for Minecraft's NBTTagCompound (host stand-in, see README).
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Named values kept by type: 1 boolean, 3 int, 4 long, 5 float, 8 string, 9 list, 10 compound. */
public class NBTTagCompound implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void func_74757_a(String key, boolean value) {
        values.put(key, value);
    }

    public void func_74768_a(String key, int value) {
        values.put(key, value);
    }

    public void func_74776_a(String key, float value) {
        values.put(key, value);
    }

    public void func_74778_a(String key, String value) {
        values.put(key, value);
    }

    public void func_74782_a(String key, Object tag) {
        values.put(key, tag);
    }

    public void func_186854_a(String key, UUID value) {
        values.put(key + "Most", value.getMostSignificantBits());
        values.put(key + "Least", value.getLeastSignificantBits());
    }

    public boolean func_74767_n(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public int func_74762_e(String key) {
        Object value = values.get(key);
        // Only an Integer is read; Minecraft's converts any stored number, so a float set under
        // this key gives 0 here.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public float func_74760_g(String key) {
        Object value = values.get(key);
        return value instanceof Float ? (Float) value : 0.0F;
    }

    public String func_74779_i(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public UUID func_186857_a(String key) {
        Object most = values.get(key + "Most");
        Object least = values.get(key + "Least");
        return new UUID(most instanceof Long ? (Long) most : 0L, least instanceof Long ? (Long) least : 0L);
    }

    public NBTTagList func_150295_c(String key, int type) {
        Object value = values.get(key);
        // Ignores the element type; Minecraft's gives an empty list when the stored list holds
        // another type.
        return value instanceof NBTTagList ? (NBTTagList) value : new NBTTagList();
    }

    public boolean func_150297_b(String key, int type) {
        // Type 99 matches nothing here; Minecraft's accepts it for any number.
        return values.containsKey(key) && typeOf(values.get(key)) == type;
    }

    private static int typeOf(Object value) {
        return value instanceof Boolean ? 1 : value instanceof Integer ? 3 : value instanceof Long ? 4
                : value instanceof Float ? 5 : value instanceof String ? 8 : value instanceof NBTTagList ? 9 : 10;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            text.append(text.length() > 1 ? "," : "").append(entry.getKey()).append(':');
            text.append(entry.getValue() instanceof String ? "\"" + entry.getValue() + "\"" : entry.getValue());
        }
        return text.append('}').toString();
    }
}
