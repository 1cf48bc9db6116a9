// Stand-in for launchwrapper's LaunchClassLoader (host stand-in, see README): defines the host's
// and the mod's classes itself, child-first, passing each through the registered transformers.
package net.minecraft.launchwrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaunchClassLoader extends ClassLoader {
    private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();
    private final List<String> exclusions = new ArrayList<String>(Arrays.asList(
            "java.", "javax.", "sun.", "jdk.", "com.sun.", "net.minecraft.launchwrapper.", "io.netty.",
            "org.apache.logging.", "org.objectweb.asm.", "org.junit.", "junit.", "org.hamcrest."));

    public LaunchClassLoader(ClassLoader parent) {
        super(parent);
    }

    /**
     * Excluded prefixes here go to the parent loader; launchwrapper's transformer exclusions are
     * still defined by LaunchClassLoader, only untransformed.
     */
    public void addTransformerExclusion(String prefix) {
        exclusions.add(prefix);
    }

    public void registerTransformer(String className) throws ReflectiveOperationException {
        transformers.add((IClassTransformer) loadClass(className).newInstance());
    }

    public List<IClassTransformer> getTransformers() {
        return transformers;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : exclusions) {
            if (name.startsWith(prefix)) {
                return getParent().loadClass(name);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            URL resource = getParent().getResource(name.replace('.', '/') + ".class");
            if (resource == null) {
                return getParent().loadClass(name);
            }
            byte[] bytes = read(resource);
            for (IClassTransformer transformer : transformers) {
                bytes = transformer.transform(name, name, bytes);
            }
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    private static byte[] read(URL resource) throws ClassNotFoundException {
        try (InputStream in = resource.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new ClassNotFoundException(resource.toString(), e);
        }
    }
}
