// Stand-in for launchwrapper's IClassTransformer (host stand-in, see README).
package net.minecraft.launchwrapper;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] basicClass);
}
