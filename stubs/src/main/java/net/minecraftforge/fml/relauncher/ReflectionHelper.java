// Stand-in for Forge's ReflectionHelper (host stand-in, see README): finds a declared field or
// method under any of the names given and makes it accessible.
package net.minecraftforge.fml.relauncher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionHelper {
    public static Field findField(Class<?> owner, String... names) {
        for (String name : names) {
            try {
                Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new RuntimeException("No field " + String.join("/", names) + " on " + owner.getName());
    }

    public static Method findMethod(Class<?> owner, String name, String srgName, Class<?>... params) {
        for (String candidate : new String[] {name, srgName}) {
            try {
                Method method = owner.getDeclaredMethod(candidate, params);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new RuntimeException("No method " + name + "/" + srgName + " on " + owner.getName());
    }
}
