// Stand-in for Forge's FMLServerStartingEvent (host stand-in, see README).
package net.minecraftforge.fml.common.event;

import net.minecraft.command.ICommand;
import net.minecraft.server.MinecraftServer;

public class FMLServerStartingEvent {
    /**
     * Forge also exposes this through getServer.
     */
    private final MinecraftServer server;

    public FMLServerStartingEvent(MinecraftServer server) {
        this.server = server;
    }

    public void registerServerCommand(ICommand command) {
        server.func_71187_D().registerCommand(command);
    }
}
