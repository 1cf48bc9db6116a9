// Stand-in for Forge's IFMLLoadingPlugin (host stand-in, see README): a coremod's entry point.
package net.minecraftforge.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin {
    String[] getASMTransformerClass();

    String getModContainerClass();

    String getSetupClass();

    void injectData(Map<String, Object> data);

    String getAccessTransformerClass();
}
