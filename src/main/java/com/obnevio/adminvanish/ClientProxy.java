/*
 * Client side: keeps a vanished flag that is restored from a properties file in the config
 * directory and saved back to it. It also sends a message to the server when the bound key fires.
 * While vanished, it resets survival stats at the end of every client tick and cancels incoming
 * chat that reports this player joining. All handlers share the static flag, and setVanished is
 * the only place that changes it after load. init must run first, because stateFile is null until
 * then and both load and save do nothing without it.
 */
package com.obnevio.adminvanish;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class ClientProxy extends CommonProxy {

    /**
     * Its default key code is 51, and players can rebind it in the controls screen; the two
     * strings are language keys.
     */
    private static final KeyBinding SPECTATOR_KEY = new KeyBinding(
            "key.adminvanish.spectator", 51, "key.categories.adminvanish");
    /**
     * Static so that setVanished can be called without a proxy instance.
     */
    private static boolean vanished;
    private static File stateFile;

    @Override
    public void init() {
        stateFile = new File(Loader.instance().getConfigDir(), "adminvanish-client-state.properties");
        // Must follow the stateFile assignment, since loadPersistedVanishState returns false while
        // stateFile is null.
        vanished = loadPersistedVanishState();
        ClientRegistry.registerKeyBinding(SPECTATOR_KEY);
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        // Each true result sends one empty SpectatorKeyPacket; the server decides whether anything
        // happens.
        if (SPECTATOR_KEY.func_151468_f()) {
            AdminVanishMod.NETWORK.sendToServer(new SpectatorKeyPacket());
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs and only while vanished, so normal play does no per-tick work
        // here.
        if (event.phase != TickEvent.Phase.END || !vanished) {
            return;
        }
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        if (player != null) {
            SimpleDifficultyBridge.keepComfortable(player);
        }
    }

    @SubscribeEvent
    public void onClientChat(ClientChatReceivedEvent event) {
        EntityPlayer player = Minecraft.func_71410_x().field_71439_g;
        // The player's name must appear as-is, case-sensitively and as a whole name. Only the join
        // phrase is matched in lower case.
        if (!vanished || player == null || event.getMessage() == null) {
            return;
        }

        String text = event.getMessage().func_150260_c();
        String lower = text.toLowerCase();
        // Example: for player "Alex", "Alex joined the game" passes both checks and is cancelled,
        // while "Bob joined the game" is kept; because the phrases are matched as substrings,
        // "Alex disconnected" also matches through "connected".
        if (VanishChatPacketFilter.containsName(text, VanishRuntime.getName(player)) && isJoinMessage(lower)) {
            event.setCanceled(true);
        }
    }

    /**
     * Memory is updated first and then written to disk; a failed write is swallowed, so the flag
     * stays set for this session only.
     */
    public static void setVanished(boolean value) {
        vanished = value;
        savePersistedVanishState(value);
    }

    private static boolean isJoinMessage(String lower) {
        return lower.contains("joined the game")
                || lower.contains("player joined")
                || lower.contains("has joined")
                || lower.contains("joined server")
                || lower.contains("joined the server")
                || lower.contains("logged in")
                || lower.contains("connected")
                || lower.contains("came online");
    }

    /**
     * Returns false when the file is missing, cannot be read, or has no "vanished" key;
     * Boolean.parseBoolean is true only for "true", ignoring case.
     */
    private static boolean loadPersistedVanishState() {
        if (stateFile == null || !stateFile.isFile()) {
            return false;
        }

        Properties properties = new Properties();
        try {
            FileInputStream input = new FileInputStream(stateFile);
            try {
                properties.load(input);
            } finally {
                // Closing in finally keeps a failed load from leaving the stream open.
                input.close();
            }
            return Boolean.parseBoolean(properties.getProperty("vanished", "false"));
        } catch (Exception ignored) {
            return false;
        }
    }

    private static void savePersistedVanishState(boolean value) {
        if (stateFile == null) {
            return;
        }

        try {
            File parent = stateFile.getParentFile();
            // The result of mkdirs is not checked; if the folder still does not exist, the open
            // below throws and the catch swallows it.
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }

            Properties properties = new Properties();
            // The file is rewritten with only this one key each time, replacing anything else that
            // was stored in it.
            properties.setProperty("vanished", Boolean.toString(value));

            FileOutputStream output = new FileOutputStream(stateFile);
            try {
                properties.store(output, "Admin Vanish client state");
            } finally {
                output.close();
            }
        } catch (Exception ignored) {
        }
    }
}
