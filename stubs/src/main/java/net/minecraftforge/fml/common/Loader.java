// Stand-in for Forge's Loader (host stand-in, see README): loads a mod class for one side as Forge
// does (the @SidedProxy field, then the @Mod.EventHandler methods) and keeps the config folder.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.Side;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private final List<Object> mods = new ArrayList<Object>();
    /**
     * Relative to the working directory, whereas Forge's lies under the game directory.
     */
    private File configDir = new File("config");

    public static Loader instance() {
        return INSTANCE;
    }

    public File getConfigDir() {
        return configDir;
    }

    public void setConfigDir(File configDir) {
        this.configDir = configDir;
    }

    public Object loadMod(Class<?> modClass, Side side) throws Exception {
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClass.getName() + " is not a @Mod class");
        }
        for (Field field : modClass.getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                String name = side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide();
                field.setAccessible(true);
                field.set(null, Class.forName(name, true, modClass.getClassLoader()).newInstance());
            }
        }
        Object mod = modClass.newInstance();
        mods.add(mod);
        // Only the init event is fired; Forge also fires pre-init and post-init around it.
        fire(mod, new FMLInitializationEvent());
        return mod;
    }

    public void serverStarting(MinecraftServer server) throws Exception {
        for (Object mod : mods) {
            fire(mod, new FMLServerStartingEvent(server));
        }
    }

    private static void fire(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class)
                    && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }
}
