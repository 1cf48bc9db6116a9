/*
 * Registers the mod with Forge, opens one network channel and adds the server commands. At
 * initialization the channel gets its two messages, a vanish event handler goes on the Forge event
 * bus, and the side-specific proxy runs its own init. When a server starts, the /vanish command
 * and the list command are registered on it. Setting acceptableRemoteVersions to "*" lets the
 * other side connect whatever version of this mod it has, or none.
 */
package com.obnevio.adminvanish;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

@Mod(modid = AdminVanishMod.MODID, name = AdminVanishMod.NAME, version = AdminVanishMod.VERSION,
        acceptableRemoteVersions = "*", acceptedMinecraftVersions = "[1.12.2]")
public class AdminVanishMod {

    public static final String MODID = "adminvanish";
    public static final String NAME = "Admin Vanish";
    public static final String VERSION = "1.0.0";

    /**
     * Both message types share this channel, and each is told apart by its discriminator, 0 or 1.
     */
    public static final SimpleNetworkWrapper NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel(MODID);

    @SidedProxy(clientSide = "com.obnevio.adminvanish.ClientProxy", serverSide = "com.obnevio.adminvanish.CommonProxy")
    public static CommonProxy proxy;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // The Side argument names where the handler runs: SpectatorKeyPacket is handled on the
        // server, VanishStatePacket on the client.
        NETWORK.registerMessage(SpectatorKeyPacket.Handler.class, SpectatorKeyPacket.class, 0, Side.SERVER);
        NETWORK.registerMessage(VanishStatePacket.Handler.class, VanishStatePacket.class, 1, Side.CLIENT);
        MinecraftForge.EVENT_BUS.register(new VanishEventHandler());
        // @SidedProxy fills proxy before init runs, so only the client builds key bindings and the
        // state file here.
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new VanishCommand());
        event.registerServerCommand(new VanishListCommand());
    }
}
