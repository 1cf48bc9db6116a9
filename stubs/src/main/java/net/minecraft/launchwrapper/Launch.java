// Stand-in for launchwrapper's Launch (host stand-in, see README): reads a mod's manifest, creates
// its loading plugin and registers the plugin's transformers with a new LaunchClassLoader.
package net.minecraft.launchwrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;

public class Launch {
    /** Starts the client with the mod at args[0] loaded as Forge loads it; args[1] is the game folder. */
    public static void main(String[] args) throws Throwable {
        LaunchClassLoader loader = createLoader(new File(args[0]));
        Thread.currentThread().setContextClassLoader(loader);
        try {
            loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public static LaunchClassLoader createLoader(File mod) throws Exception {
        ClassLoader parent = new URLClassLoader(new URL[] {mod.toURI().toURL()}, Launch.class.getClassLoader());
        LaunchClassLoader loader = new LaunchClassLoader(parent);
        String pluginName = readManifest(mod).getMainAttributes().getValue("FMLCorePlugin");
        if (pluginName != null) {
            loader.addTransformerExclusion(pluginName.substring(0, pluginName.lastIndexOf('.') + 1));
            IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) loader.loadClass(pluginName).newInstance();
            plugin.injectData(new HashMap<String, Object>());
            for (String transformer : plugin.getASMTransformerClass()) {
                loader.registerTransformer(transformer);
            }
        }
        return loader;
    }

    public static Manifest readManifest(File mod) throws IOException {
        if (mod.isDirectory()) {
            try (InputStream in = new FileInputStream(new File(mod, "META-INF/MANIFEST.MF"))) {
                return new Manifest(in);
            }
        }
        try (JarFile jar = new JarFile(mod)) {
            return jar.getManifest();
        }
    }
}
