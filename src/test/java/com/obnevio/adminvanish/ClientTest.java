/*
 * Checks the mod as the host loads it and from the client side. startClient builds a client-side
 * Scene, gives the Minecraft client its own player made from Alice's GameProfile, and sends the
 * client's traffic through Alice's server connection. deliver passes what that connection received
 * into the client and then ticks the client once. Server ticks act on key presses and client ticks
 * act on received packets, so the order of type, deliver and ticks calls matters. One test loads
 * the mod again in a second LaunchClassLoader to show that the client state file is read back at
 * load.
 */
package com.obnevio.adminvanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.charles445.simpledifficulty.api.SDCapabilities;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.command.ICommand;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.launchwrapper.Launch;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.potion.Potion;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.GameType;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.Side;

import com.obnevio.adminvanish.core.AdminVanishTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The mod as the host loads it, and its client part. */
@RunWith(HostRunner.class)
public class ClientTest {
    /**
     * Set by startClient or Scene.start; HostRunner makes a new instance in a fresh loader for
     * each test, so no Scene carries over between tests.
     */
    private Scene scene;
    private final Minecraft client = new Minecraft();
    /**
     * Alice's server-side player, set only by startClient; the client's player at
     * client.field_71439_g is a separate object.
     */
    private EntityPlayerMP alice;

    /** A client whose player Alice, an op, joins its integrated server. */
    private void startClient(File gameDir) throws Exception {
        // Scene loads the mod only on its first construction in a loader, and each test has a
        // fresh loader, so CLIENT here is what makes the proxy a ClientProxy.
        scene = new Scene(gameDir, Side.CLIENT);
        alice = scene.join("Alice", true);
        // The client's player lives in its own World and shares only Alice's GameProfile, so its
        // thirst and temperature are separate from the server player's.
        client.field_71439_g = new EntityPlayer(new World(null, 0, null, true), alice.func_146103_bH());
        // Key presses leave through Alice's server connection, so the server handles them as
        // coming from Alice.
        client.serverConnection = alice.field_71135_a;
    }

    /** The local client takes in what its connection brought, then ticks once. */
    private void deliver() {
        // Each Scene.received call returns what arrived since the previous call, so the client
        // gets only new packets.
        for (Object packet : Scene.received(alice)) {
            client.receive(packet);
        }
        // The client acts on received packets only when it ticks, for example by writing its state
        // file or resetting thirst.
        client.runTick();
    }

    /**
     * Takes the first registered key binding; the second test asserts its description, category
     * and key code 51 to show it is the mod's key.
     */
    private static KeyBinding spectatorKey() {
        return ClientRegistry.getKeyBindings().get(0);
    }

    @Test
    public void theHostLoadsTheModWithItsPacketsHandlerProxyCommandsAndCoremod() throws Exception {
        // Scene.start loads the mod on the server side, so the proxy is a CommonProxy.
        scene = Scene.start();
        assertSame(CommonProxy.class, AdminVanishMod.proxy.getClass());
        // The coremod's transformer must be at index 0 of the loader's transformer list.
        assertTrue(((LaunchClassLoader) getClass().getClassLoader()).getTransformers().get(0) instanceof AdminVanishTransformer);
        boolean vanish = false;
        boolean list = false;
        // Each flag turns true if any registered command has that type, and both must end up true.
        for (ICommand command : scene.server.func_71187_D().getPossibleCommands(scene.server)) {
            vanish |= command instanceof VanishCommand;
            list |= command instanceof VanishListCommand;
        }
        assertTrue(vanish && list);
        EntityPlayerMP admin = scene.join("Admin", true);
        Scene.type(admin, "/vanish on");
        // A true return means the bus cancelled the toss because the admin is vanished.
        assertTrue(MinecraftForge.EVENT_BUS.post(new ItemTossEvent(admin, admin)));
        // The admin's connection carries exactly one client-state packet, and it holds true.
        assertEquals(Arrays.asList(true), VanishCommandTest.clientStates(Scene.received(admin)));
    }

    @Test
    public void theSpectatorKeyTogglesSpectatorForAVanishedOpAndRevokesANonOp() throws Exception {
        startClient(Files.createTempDirectory("adminvanish").toFile());
        assertSame(ClientProxy.class, AdminVanishMod.proxy.getClass());
        assertEquals("key.adminvanish.spectator", spectatorKey().getKeyDescription());
        assertEquals("key.categories.adminvanish", spectatorKey().getKeyCategory());
        assertEquals(51, spectatorKey().getKeyCode());

        // Before /vanish the press leaves the game mode alone; after one server tick the server
        // answers with the hint line.
        client.pressKey(spectatorKey());
        scene.ticks(1);
        assertEquals(Arrays.asList("Alice joined the game", "[Vanish] Use /vanish first. The , key toggles spectator only while vanished."),
                Scene.chat(Scene.received(alice)));

        // Once Alice is vanished, each press flips her between spectator and creative.
        Scene.type(alice, "/vanish on");
        client.pressKey(spectatorKey());
        scene.ticks(1);
        assertEquals(GameType.SPECTATOR, alice.field_71134_c.func_73081_b());
        client.pressKey(spectatorKey());
        scene.ticks(1);
        assertEquals(GameType.CREATIVE, alice.field_71134_c.func_73081_b());

        // Alice loses op while still vanished; the received call discards earlier packets, so the
        // empty chat check covers only the next press.
        scene.server.func_184103_al().removeOp(alice.func_146103_bH());
        Scene.received(alice);
        // For a non-op, the press ends vanish and sets survival, with no chat reply.
        client.pressKey(spectatorKey());
        scene.ticks(1);
        assertFalse(VanishManager.isVanished(alice));
        assertEquals(GameType.SURVIVAL, alice.field_71134_c.func_73081_b());
        assertEquals(Arrays.asList(), Scene.chat(Scene.received(alice)));

        // A press by a non-op who is not vanished leaves creative unchanged.
        alice.func_71033_a(GameType.CREATIVE);
        client.pressKey(spectatorKey());
        scene.ticks(1);
        assertEquals(GameType.CREATIVE, alice.field_71134_c.func_73081_b());
    }

    @Test
    public void theClientStateIsWrittenAtOnceAndReadBackByANewStart() throws Exception {
        File gameDir = Files.createTempDirectory("adminvanish").toFile();
        startClient(gameDir);
        Scene.type(alice, "/vanish on");
        deliver();
        Properties state = new Properties();
        // The state file already holds vanished=true after a single deliver, with no shutdown.
        try (FileInputStream in = new FileInputStream(new File(gameDir, "config/adminvanish-client-state.properties"))) {
            state.load(in);
        }
        assertEquals("true", state.getProperty("vanished"));

        // This class runs inside a LaunchClassLoader, so the mod's location is taken from the
        // system loader's copy of the mod class.
        File mod = new File(ClassLoader.getSystemClassLoader().loadClass(AdminVanishMod.class.getName())
                .getProtectionDomain().getCodeSource().getLocation().toURI());
        // Classes from the new loader are distinct from the test's own classes, so every call
        // below goes through reflection.
        ClassLoader restarted = Launch.createLoader(mod);
        Class<?> side = restarted.loadClass(Side.class.getName());
        Object loader = restarted.loadClass(Loader.class.getName()).getMethod("instance").invoke(null);
        loader.getClass().getMethod("setConfigDir", File.class).invoke(loader, new File(gameDir, "config"));
        loader.getClass().getMethod("loadMod", Class.class, side)
                .invoke(loader, restarted.loadClass(AdminVanishMod.class.getName()), side.getField("CLIENT").get(null));
        // The freshly loaded ClientProxy's static vanished flag is true, so the saved state was
        // read when the mod loaded.
        Field vanished = restarted.loadClass(ClientProxy.class.getName()).getDeclaredField("vanished");
        vanished.setAccessible(true);
        assertTrue(vanished.getBoolean(null));
    }

    @Test
    public void aVanishedClientHidesItsOwnJoinLinesAndStaysComfortable() throws Exception {
        startClient(Files.createTempDirectory("adminvanish").toFile());
        deliver();
        EntityPlayer local = client.field_71439_g;
        // Alice is not yet vanished, so a client tick leaves thirst at 3.
        SDCapabilities.getThirstData(local).setThirstLevel(3);
        SDCapabilities.getTemperatureData(local).setTemperatureLevel(24);
        local.addPotionEffect(Potion.func_180142_b("simpledifficulty:hyperthermia"));
        client.runTick();
        assertEquals(3, SDCapabilities.getThirstData(local).getThirstLevel());

        Scene.type(alice, "/vanish on");
        deliver();
        // Lines already shown are skipped, so only the four new lines are compared.
        int shown = client.getChatLines().size();
        // Only the exact join line with Alice's name is hidden; the lower-case name, the longer
        // name and a line that is not a join line all pass.
        for (String line : Arrays.asList("Alice joined the game", "alice joined the game", "Alicea joined the game", "Alice builds a house")) {
            client.receive(new SPacketChat(new TextComponentString(line)));
        }
        assertEquals(Arrays.asList("alice joined the game", "Alicea joined the game", "Alice builds a house"),
                client.getChatLines().subList(shown, client.getChatLines().size()));
        // The deliver after /vanish on ticked the client, which set thirst to 20, saturation to
        // 20.0 and temperature to 12, and removed hyperthermia.
        assertEquals(20, SDCapabilities.getThirstData(local).getThirstLevel());
        assertEquals(20.0F, SDCapabilities.getThirstData(local).getThirstSaturation(), 0.0F);
        assertEquals(12, SDCapabilities.getTemperatureData(local).getTemperatureLevel());
        assertFalse(local.isPotionActive(Potion.func_180142_b("simpledifficulty:hyperthermia")));

        // On the server, Alice's own thirst is reset only on the twentieth server tick counted
        // from here: it is still 3 after 19 ticks and 20 after one more.
        SDCapabilities.getThirstData(alice).setThirstLevel(3);
        scene.ticks(19);
        assertEquals(3, SDCapabilities.getThirstData(alice).getThirstLevel());
        scene.ticks(1);
        assertEquals(20, SDCapabilities.getThirstData(alice).getThirstLevel());
    }
}
