// Stand-in for Minecraft's MinecraftServer (host stand-in, see README).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.command.CommandHandler;
import net.minecraft.command.CommandResultStats;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.server.CommandBroadcast;
import net.minecraft.command.server.CommandListPlayers;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.ServerStatusResponse;
import net.minecraft.server.management.PlayerList;
import net.minecraft.server.management.PlayerProfileCache;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** The server on one world folder: worlds for dimensions 0, -1 and 1, players, commands, ticks. */
public class MinecraftServer implements ICommandSender {
    private final MapStorage mapStorage;
    private final Map<Integer, WorldServer> worlds = new LinkedHashMap<Integer, WorldServer>();
    private final PlayerList playerList = new PlayerList(this);
    private final PlayerProfileCache profileCache = new PlayerProfileCache();
    private final ServerStatusResponse statusResponse = new ServerStatusResponse();
    private final CommandHandler commandManager = new CommandHandler(this);
    private final Queue<Runnable> scheduledTasks = new ArrayDeque<Runnable>();
    private final List<String> consoleLines = new ArrayList<String>();

    public MinecraftServer(File worldDir) {
        mapStorage = new MapStorage(worldDir);
        for (int dimension : new int[] {0, -1, 1}) {
            worlds.put(dimension, new WorldServer(this, dimension, mapStorage));
        }
        statusResponse.func_151319_a(new ServerStatusResponse.Players(func_71275_y(), 0));
        commandManager.registerCommand(new CommandListPlayers());
        commandManager.registerCommand(new CommandBroadcast());
        FMLCommonHandler.instance().setMinecraftServerInstance(this);
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public int func_71275_y() {
        // Fixed at 20 here, while the game reads the player list's configured maximum.
        return 20;
    }

    public WorldServer func_71218_a(int dimension) {
        return worlds.get(dimension);
    }

    public PlayerProfileCache func_152358_ax() {
        return profileCache;
    }

    public ServerStatusResponse func_147134_at() {
        return statusResponse;
    }

    public CommandHandler func_71187_D() {
        return commandManager;
    }

    public Entity func_175576_a(UUID id) {
        for (WorldServer world : worlds.values()) {
            for (Entity entity : world.func_72872_a(Entity.class, null)) {
                if (entity.func_110124_au().equals(id)) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * The task is always queued until the next tick(), while the game runs it at once when called
     * on the server thread and returns a future.
     */
    public void func_152344_a(Runnable task) {
        scheduledTasks.add(task);
    }

    /** The offline-mode profile of a name. */
    public GameProfile profileFor(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** A client logs in on a new connection. */
    public EntityPlayerMP connect(String name) {
        EntityPlayerMP player = new EntityPlayerMP(this, func_71218_a(0), profileFor(name));
        playerList.func_72355_a(new NetworkManager(), player);
        return player;
    }

    /** Scheduled tasks, then ServerTickEvent START, each player's tick, and ServerTickEvent END. */
    public void tick() {
        for (Runnable task; (task = scheduledTasks.poll()) != null; ) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (EntityPlayerMP player : new ArrayList<EntityPlayerMP>(playerList.func_181057_v())) {
            player.field_70173_aa++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** The server list entry: every online player, counted and sampled. */
    public void updateStatus() {
        List<EntityPlayerMP> online = playerList.func_181057_v();
        ServerStatusResponse.Players players = new ServerStatusResponse.Players(func_71275_y(), online.size());
        // Every online player goes into the sample, while the game samples at most twelve, picked
        // at random and refreshed only periodically.
        GameProfile[] sample = new GameProfile[online.size()];
        for (int i = 0; i < sample.length; i++) {
            sample[i] = online.get(i).func_146103_bH();
        }
        players.func_151330_a(sample);
        statusResponse.func_151319_a(players);
    }

    /** Logs everyone out and saves the world's data. */
    public void stop() throws IOException {
        for (EntityPlayerMP player : new ArrayList<EntityPlayerMP>(playerList.func_181057_v())) {
            playerList.playerLoggedOut(player);
        }
        mapStorage.saveAllData();
        FMLCommonHandler.instance().setMinecraftServerInstance(null);
    }

    public List<String> getConsoleLines() {
        return consoleLines;
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_145747_a(ITextComponent message) {
        // The message is kept in memory for getConsoleLines(), while the game writes it to the
        // server log instead.
        consoleLines.add(message.func_150260_c());
    }

    @Override
    public MinecraftServer func_184102_h() {
        return this;
    }

    @Override
    public void func_174794_a(CommandResultStats.Type type, int amount) {
    }

    @Override
    public boolean canUseCommand(int permissionLevel) {
        return true;
    }
}
