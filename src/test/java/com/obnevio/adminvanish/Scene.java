/*
 * Builds a MinecraftServer in a given world folder after loading the mod through Forge's Loader,
 * then signals server start. Instances can join players, restart the server and tick it; the
 * static helpers type a line as a player, drain a player's received packets and pull chat text out
 * of them. HostRunner gives each test a fresh class loader, so the static loaded flag starts false
 * in every test.
 */
package com.obnevio.adminvanish;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

/** A stand-in server with the mod loaded as Forge loads it, and players on channels. */
final class Scene {
    /**
     * Guards loadMod so a restart in the same loader does not load the mod again; the side given
     * to the first Scene in a loader is the one that sticks.
     */
    private static boolean loaded;
    final File worldDir;
    final MinecraftServer server;

    Scene(File worldDir, Side side) throws Exception {
        this.worldDir = worldDir;
        // Set on every construction, so a restarted server reads the same config folder.
        Loader.instance().setConfigDir(new File(worldDir, "config"));
        if (!loaded) {
            Loader.instance().loadMod(AdminVanishMod.class, side);
            loaded = true;
        }
        server = new MinecraftServer(worldDir);
        // Runs after the server is built; the tests find the mod's commands, such as /vanish,
        // registered afterwards.
        Loader.instance().serverStarting(server);
    }

    static Scene start() throws Exception {
        return new Scene(Files.createTempDirectory("adminvanish").toFile(), Side.SERVER);
    }

    /** Stops the server and starts another on the same world folder. */
    Scene restart() throws Exception {
        // The old server stops before a new one opens the same folder, and the restart tests find
        // the saved vanish records on the new server.
        server.stop();
        return new Scene(worldDir, Side.SERVER);
    }

    EntityPlayerMP join(String name, boolean op) {
        if (op) {
            // Op is granted before connecting, so it already holds at login.
            server.func_184103_al().addOp(server.profileFor(name));
        }
        return server.connect(name);
    }

    static void type(EntityPlayerMP player, String line) {
        player.field_71135_a.processChat(line);
    }

    static List<Object> received(EntityPlayerMP player) {
        // The tests use this as a drain: each call returns what arrived since the previous call.
        return player.field_71135_a.field_147371_a.readReceived();
    }

    static List<String> chat(List<Object> packets) {
        List<String> lines = new ArrayList<String>();
        for (Object packet : packets) {
            if (packet instanceof SPacketChat) {
                // Packets other than chat are skipped; each chat packet contributes its text.
                lines.add(((SPacketChat) packet).func_148915_c().func_150260_c());
            }
        }
        return lines;
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }
}
