// Stand-in for Forge's NetworkRegistry (host stand-in, see README): keeps the mod channels by name.
package net.minecraftforge.fml.common.network;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, SimpleNetworkWrapper> channels = new HashMap<String, SimpleNetworkWrapper>();

    public SimpleNetworkWrapper newSimpleChannel(String name) {
        SimpleNetworkWrapper wrapper = new SimpleNetworkWrapper(name);
        channels.put(name, wrapper);
        return wrapper;
    }

    public SimpleNetworkWrapper getChannel(String name) {
        return channels.get(name);
    }
}
