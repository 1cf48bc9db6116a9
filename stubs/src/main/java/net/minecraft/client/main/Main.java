// Stand-in for Minecraft's client main (host stand-in, see README): a client with its integrated
// server, driven by lines on standard input; it prints what each player's client receives.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.network.play.server.SPacketDestroyEntities;
import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.relauncher.Side;

public class Main {
    private final Minecraft client = new Minecraft();
    private final MinecraftServer server;
    private final File stateFile;
    private final List<EntityPlayerMP> seen = new ArrayList<EntityPlayerMP>();
    private EntityPlayerMP local;
    private String clientState = "";

    private Main(File modFile, File gameDir) throws Exception {
        Loader.instance().setConfigDir(new File(gameDir, "config"));
        stateFile = new File(gameDir, "config/adminvanish-client-state.properties");
        if ("true".equals(Launch.readManifest(modFile).getMainAttributes().getValue("FMLCorePluginContainsFMLMod"))) {
            Loader.instance().loadMod(findModClass(modFile), Side.CLIENT);
        }
        server = new MinecraftServer(new File(gameDir, "world"));
        Loader.instance().serverStarting(server);
    }

    public static void main(String[] args) throws Exception {
        // Takes the mod jar and then an optional game directory as plain arguments; Minecraft's
        // own main instead parses named options such as --gameDir.
        Main main = new Main(new File(args[0]), new File(args.length > 1 ? args[1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !main.handle(line.trim()); ) {
            main.print();
        }
    }

    private static Class<?> findModClass(File modFile) throws Exception {
        try (JarFile jar = new JarFile(modFile)) {
            for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                String name = entries.nextElement().getName();
                if (name.endsWith(".class")) {
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader());
                    if (type.isAnnotationPresent(Mod.class)) {
                        return type;
                    }
                }
            }
        }
        throw new IllegalArgumentException("No @Mod class in " + modFile);
    }

    /** One input line; true on stop. */
    private boolean handle(String line) throws Exception {
        System.out.println("> " + line);
        String[] words = line.split(" ", 2);
        if (words[0].equals("stop")) {
            server.stop();
            print();
            return true;
        } else if (words[0].equals("join")) {
            String[] parts = words[1].split(" ");
            if (parts.length > 1 && parts[1].equals("op")) {
                server.func_184103_al().addOp(server.profileFor(parts[0]));
            }
            EntityPlayerMP player = server.connect(parts[0]);
            seen.add(player);
            if (local == null) {
                local = player;
                client.field_71439_g = new EntityPlayer(new World(null, 0, null, true), player.func_146103_bH());
                client.serverConnection = player.field_71135_a;
            }
        } else if (words[0].equals("tick")) {
            for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                server.tick();
                client.runTick();
            }
        } else if (words[0].equals("key")) {
            for (KeyBinding key : ClientRegistry.getKeyBindings()) {
                client.pressKey(key);
            }
        } else if (words[0].equals("quit")) {
            server.func_184103_al().playerLoggedOut(player(words[1]));
        } else if (player(words[0]) != null && words.length > 1) {
            player(words[0]).field_71135_a.processChat(words[1]);
        } else {
            System.out.println("  lines: join NAME [op] | NAME /command args | NAME chat text | tick [N] | key | quit NAME | stop");
        }
        return false;
    }

    private EntityPlayerMP player(String name) {
        for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) {
            if (player.func_70005_c_().equals(name)) {
                return player;
            }
        }
        return null;
    }

    private String nameOf(int entityId) {
        for (EntityPlayerMP player : seen) {
            if (player.func_145782_y() == entityId) {
                return player.func_70005_c_();
            }
        }
        return "#" + entityId;
    }

    /** What each client received since the last line; the local client shows its chat itself. */
    private void print() throws Exception {
        for (EntityPlayerMP player : seen) {
            for (Object packet : player.field_71135_a.field_147371_a.readReceived()) {
                String name = player.func_70005_c_();
                if (player == local) {
                    int shown = client.getChatLines().size();
                    client.receive(packet);
                    if (packet instanceof SPacketChat && client.getChatLines().size() == shown) {
                        continue;
                    }
                }
                if (packet instanceof SPacketChat) {
                    System.out.println("  " + name + " chat: " + ((SPacketChat) packet).func_148915_c().func_150260_c());
                } else if (packet instanceof SPacketPlayerListItem) {
                    SPacketPlayerListItem list = (SPacketPlayerListItem) packet;
                    String sign = list.getAction() == SPacketPlayerListItem.Action.REMOVE_PLAYER ? " tab -" : " tab +";
                    for (SPacketPlayerListItem.AddPlayerData entry : list.getEntries()) {
                        System.out.println("  " + name + sign + entry.getProfile().getName());
                    }
                } else if (packet instanceof SPacketDestroyEntities) {
                    for (int id : ((SPacketDestroyEntities) packet).getEntityIDs()) {
                        System.out.println("  " + name + " destroyed: " + nameOf(id));
                    }
                }
            }
        }
        client.runTick();
        Properties state = new Properties();
        if (stateFile.isFile()) {
            try (FileInputStream in = new FileInputStream(stateFile)) {
                state.load(in);
            }
        }
        if (!clientState.equals(state.getProperty("vanished", "false"))) {
            clientState = state.getProperty("vanished", "false");
            System.out.println("  client vanish state: " + clientState);
        }
    }
}
