/*
 * Runs the vanish command end to end on a server driven by HostRunner: each test starts a Scene,
 * joins players (the boolean is operator status), types commands as them and checks what their
 * connections received. Scene.received calls whose result is discarded come before the command
 * under test, so the later lists hold what that command caused. The static helpers search those
 * packet lists for the mod's own state payload, tab-list add or remove entries and entity destroy
 * packets. Assertions also read game mode, player flags, food, VanishData records, the server
 * status sample and console output.
 */
package com.obnevio.adminvanish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandResultStats;
import net.minecraft.command.ICommand;
import net.minecraft.command.server.CommandListPlayers;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.ServerStatusResponse;
import net.minecraft.network.play.server.SPacketCustomPayload;
import net.minecraft.network.play.server.SPacketDestroyEntities;
import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.network.play.server.SPacketSpawnPlayer;
import net.minecraft.world.GameType;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class VanishCommandTest {

    /** The client state packets a player received: true or false per VanishStatePacket. */
    static List<Boolean> clientStates(List<Object> packets) {
        List<Boolean> states = new ArrayList<Boolean>();
        // A list with no matching payload comes back empty, which the tests use to mean no state
        // packet was sent.
        for (Object packet : packets) {
            // Payloads on any other channel are skipped.
            if (packet instanceof SPacketCustomPayload && "adminvanish".equals(((SPacketCustomPayload) packet).getChannelName())) {
                // Only the first two bytes are read, from index 0; for example bytes {1, 0} add
                // false and {1, 5} add true.
                byte[] bytes = new byte[2];
                ((SPacketCustomPayload) packet).getBufferData().getBytes(0, bytes);
                // The first byte must be 1 or the test fails here.
                assertEquals(1, bytes[0]);
                states.add(bytes[1] != 0);
            }
        }
        return states;
    }

    static boolean removedFromTabList(List<Object> packets, EntityPlayerMP player) {
        return inTabListPacket(packets, SPacketPlayerListItem.Action.REMOVE_PLAYER, player);
    }

    static boolean addedToTabList(List<Object> packets, EntityPlayerMP player) {
        return inTabListPacket(packets, SPacketPlayerListItem.Action.ADD_PLAYER, player);
    }

    /**
     * True once any packet with the given action lists an entry whose profile equals what
     * func_146103_bH returns for the player, so a removal packet never satisfies an add check or
     * the reverse.
     */
    private static boolean inTabListPacket(List<Object> packets, SPacketPlayerListItem.Action action, EntityPlayerMP player) {
        for (Object packet : packets) {
            if (packet instanceof SPacketPlayerListItem && ((SPacketPlayerListItem) packet).getAction() == action) {
                for (SPacketPlayerListItem.AddPlayerData entry : ((SPacketPlayerListItem) packet).getEntries()) {
                    if (entry.getProfile().equals(player.func_146103_bH())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only for a destroy packet whose id array is exactly this one player's id; a packet that
     * also removes other entities does not count.
     */
    static boolean destroyed(List<Object> packets, EntityPlayerMP player) {
        for (Object packet : packets) {
            if (packet instanceof SPacketDestroyEntities
                    && Arrays.equals(new int[] {player.func_145782_y()}, ((SPacketDestroyEntities) packet).getEntityIDs())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void vanishOnHidesTheOpFromEveryViewer() throws Exception {
        Scene scene = Scene.start();
        EntityPlayerMP admin = scene.join("Admin", true);
        EntityPlayerMP viewer = scene.join("Viewer", false);
        // Discards join traffic for both players so the lists read after the command hold only its
        // effects.
        Scene.received(admin);
        Scene.received(viewer);

        Scene.type(admin, "/vanish on");

        List<Object> seen = Scene.received(viewer);
        assertTrue(removedFromTabList(seen, admin));
        assertTrue(destroyed(seen, admin));
        // The viewer must also drop out of the admin's entity tracking, not just lose the tab
        // entry and the entity.
        assertFalse(admin.func_71121_q().func_73039_n().isTracking(admin, viewer));
        // The viewer is shown a fake leave message, the only chat line it gets.
        assertEquals(Collections.singletonList("Admin left the game"), Scene.chat(seen));
        List<Object> own = Scene.received(admin);
        assertEquals(Collections.singletonList(true), clientStates(own));
        // The admin sees the same leave line, followed by the mod's notice.
        assertEquals(Arrays.asList("Admin left the game",
                "[Vanish] Vanish enabled. You are hidden from the tab list and in creative. Press , to toggle spectator."), Scene.chat(own));
        // While vanished the admin is creative, with those three flags set, func_184202_aL cleared
        // and food and saturation held at 20.
        assertEquals(GameType.CREATIVE, admin.field_71134_c.func_73081_b());
        assertTrue(admin.func_82150_aj() && admin.func_174814_R() && admin.func_190530_aW() && !admin.func_184202_aL());
        assertEquals(20, admin.func_71024_bL().getFoodLevel());
        assertEquals(20.0F, admin.func_71024_bL().getSaturationLevel(), 0.0F);
        // The record keeps the state from before vanishing: survival, the mode a fresh player has,
        // and not invisible.
        VanishData.VanishRecord record = VanishData.get(scene.server).getRecord(admin.func_110124_au());
        assertEquals(GameType.SURVIVAL, record.previousGameType());
        assertFalse(record.previousInvisible);
        // The status sample counts 1 and lists only the viewer, so the vanished admin is left out
        // of the server list.
        ServerStatusResponse.Players status = scene.server.func_147134_at().func_151318_b();
        assertEquals(1, status.func_151333_b());
        assertEquals(viewer.func_146103_bH(), status.func_151331_c()[0]);
    }

    @Test
    public void vanishOffRestoresTheOpAndAnnouncesTheJoinTwoTicksLater() throws Exception {
        Scene scene = Scene.start();
        EntityPlayerMP admin = scene.join("Admin", true);
        EntityPlayerMP viewer = scene.join("Viewer", false);
        // Adventure mode and func_184195_f(true) are set before vanishing so the restore can be
        // told apart from the defaults.
        admin.func_71033_a(GameType.ADVENTURE);
        admin.func_184195_f(true);
        // A bare /vanish turns vanish on; the toggle below turns it off and removes the record.
        Scene.type(admin, "/vanish");
        Scene.received(admin);
        Scene.received(viewer);

        Scene.type(admin, "/vanish toggle");

        assertNull(VanishData.get(scene.server).getRecord(admin.func_110124_au()));
        assertEquals(GameType.ADVENTURE, admin.field_71134_c.func_73081_b());
        assertTrue(admin.func_184202_aL());
        // Each of these flags must be false again once restored.
        assertFalse(admin.func_82150_aj() || admin.func_174814_R() || admin.func_190530_aW());
        List<Object> seen = Scene.received(viewer);
        assertTrue(addedToTabList(seen, admin));
        // The viewer gets a spawn packet for the admin's entity id, so it sees the player again.
        assertTrue(seen.stream().anyMatch(p -> p instanceof SPacketSpawnPlayer && ((SPacketSpawnPlayer) p).getEntityId() == admin.func_145782_y()));
        assertTrue(admin.func_71121_q().func_73039_n().isTracking(admin, viewer));
        List<Object> own = Scene.received(admin);
        assertEquals(Collections.singletonList(false), clientStates(own));
        assertEquals(Collections.singletonList("[Vanish] Vanish disabled."), Scene.chat(own));

        // The join announcement is delayed: nothing after one tick, then the join line on the
        // second.
        scene.ticks(1);
        assertEquals(Collections.emptyList(), Scene.chat(Scene.received(viewer)));
        scene.ticks(1);
        assertEquals(Collections.singletonList("Admin joined the game"), Scene.chat(Scene.received(viewer)));
        // The admin gets the same join line as the viewer.
        assertEquals(Collections.singletonList("Admin joined the game"), Scene.chat(Scene.received(admin)));
    }

    @Test
    public void statusIsReportedAndVanishOnWhileVanishedReportsIt() throws Exception {
        Scene scene = Scene.start();
        EntityPlayerMP admin = scene.join("Admin", true);
        // This status reply comes before vanishing and is discarded with the next received call,
        // so only the two replies below are checked.
        Scene.type(admin, "/vanish status");
        Scene.type(admin, "/vanish on");
        Scene.received(admin);

        Scene.type(admin, "/vanish status");
        // Modes are matched ignoring case, and on while already vanished repeats the enabled
        // status text instead of vanishing again.
        Scene.type(admin, "/vanish ON");

        String enabled = "[Vanish] Vanish is enabled. Press , to toggle spectator/creative while vanished.";
        assertEquals(Arrays.asList(enabled, enabled), Scene.chat(Scene.received(admin)));
        assertTrue(VanishManager.isVanished(admin));
    }

    @Test
    public void spectatorAndCreativeSwitchWhileVanishedAndHintOtherwise() throws Exception {
        Scene scene = Scene.start();
        EntityPlayerMP admin = scene.join("Admin", true);
        Scene.received(admin);
        // Spectator before vanishing only sends a hint and leaves the game mode unchanged.
        Scene.type(admin, "/vanish spectator");
        assertEquals(Collections.singletonList("[Vanish] Use /vanish first, then switch spectator mode."), Scene.chat(Scene.received(admin)));
        assertEquals(GameType.SURVIVAL, admin.field_71134_c.func_73081_b());

        Scene.type(admin, "/vanish on");
        // The short form spec is accepted as spectator.
        Scene.type(admin, "/vanish spec");
        assertEquals(GameType.SPECTATOR, admin.field_71134_c.func_73081_b());
        // Spectator sets field_70145_X and the record's spectator flag; creative below clears
        // both.
        assertTrue(admin.field_70145_X);
        assertTrue(VanishData.get(scene.server).getRecord(admin.func_110124_au()).spectator);
        Scene.received(admin);

        Scene.type(admin, "/vanish creative");
        assertEquals(GameType.CREATIVE, admin.field_71134_c.func_73081_b());
        assertFalse(admin.field_70145_X);
        assertFalse(VanishData.get(scene.server).getRecord(admin.func_110124_au()).spectator);
        assertEquals(Collections.singletonList("[Vanish] Regular creative mode enabled."), Scene.chat(Scene.received(admin)));
    }

    @Test
    public void nonOpsLoseVanishSilentlyBadModesShowUsageAndTheConsoleIsRefused() throws Exception {
        Scene scene = Scene.start();
        EntityPlayerMP admin = scene.join("Admin", true);
        Scene.type(admin, "/vanish on");
        // Op rights are removed while the admin is already vanished.
        scene.server.func_184103_al().removeOp(admin.func_146103_bH());
        Scene.received(admin);

        // The same command from a non-op unvanishes quietly: no chat, a false state packet and the
        // saved survival mode with those flags and field_75101_c off.
        Scene.type(admin, "/vanish on");

        assertFalse(VanishManager.isVanished(admin));
        assertEquals(GameType.SURVIVAL, admin.field_71134_c.func_73081_b());
        assertFalse(admin.func_82150_aj() || admin.func_174814_R() || admin.func_190530_aW() || admin.field_71075_bZ.field_75101_c);
        List<Object> own = Scene.received(admin);
        assertEquals(Collections.emptyList(), Scene.chat(own));
        assertEquals(Collections.singletonList(false), clientStates(own));

        EntityPlayerMP op = scene.join("Op", true);
        Scene.received(op);
        Scene.type(op, "/vanish sideways");
        // An unknown mode gets the usage line.
        assertEquals(Collections.singletonList("/vanish [on|off|toggle|status|spectator|creative]"), Scene.chat(Scene.received(op)));

        // Run from the console, vanish on is refused with the player-target message, read as the
        // last console line.
        scene.server.func_71187_D().func_71556_a(scene.server, "vanish on");
        assertEquals("You must specify which player you wish to perform this action on.",
                scene.server.getConsoleLines().get(scene.server.getConsoleLines().size() - 1));
    }

    @Test
    public void onlyOpsSeeTheCommandAndItsCompletions() throws Exception {
        Scene scene = Scene.start();
        EntityPlayerMP admin = scene.join("Admin", true);
        EntityPlayerMP player = scene.join("Player", false);

        // Completions come in this fixed order and are filtered by the typed prefix, so sp leaves
        // only spectator.
        assertEquals(Arrays.asList("on", "off", "toggle", "status", "spectator", "creative"),
                scene.server.func_71187_D().getTabCompletions(admin, "/vanish ", null));
        assertEquals(Collections.singletonList("spectator"), scene.server.func_71187_D().getTabCompletions(admin, "/vanish sp", null));
        // The non-op gets no completions and the command is missing from that player's list.
        assertEquals(Collections.emptyList(), scene.server.func_71187_D().getTabCompletions(player, "/vanish ", null));
        assertTrue(names(scene.server.func_71187_D().getPossibleCommands(admin)).contains("vanish"));
        assertFalse(names(scene.server.func_71187_D().getPossibleCommands(player)).contains("vanish"));
        // func_184882_a on a new VanishCommand returns true even for the non-op, while the
        // dispatcher still hid the command from that player above.
        assertTrue(new VanishCommand().func_184882_a(scene.server, player));
    }

    /**
     * Collects each command's func_71517_b value so the lists can be checked for vanish.
     */
    private static List<String> names(List<ICommand> commands) {
        List<String> names = new ArrayList<String>();
        for (ICommand command : commands) {
            names.add(command.func_71517_b());
        }
        return names;
    }

    @Test
    public void listLeavesVanishedPlayersOutOfNamesCountAndResult() throws Exception {
        Scene scene = Scene.start();
        EntityPlayerMP admin = scene.join("Admin", true);
        EntityPlayerMP viewer = scene.join("Viewer", false);
        Scene.type(admin, "/vanish on");
        Scene.received(viewer);

        Scene.type(viewer, "/list");
        // Both the count and the names leave out the vanished admin, and the query result stat is
        // 1, not 2.
        assertEquals(Arrays.asList("There are 1/20 players online:", "Viewer"), Scene.chat(Scene.received(viewer)));
        assertEquals(Integer.valueOf(1), viewer.getCommandStat(CommandResultStats.Type.QUERY_RESULT));

        // The UUIDS form prints the viewer's id after its name and still leaves out the admin.
        Scene.type(viewer, "/list UUIDS");
        assertEquals(Arrays.asList("There are 1/20 players online:", "Viewer (" + viewer.func_110124_au() + ")"),
                Scene.chat(Scene.received(viewer)));

        // After the plain CommandListPlayers is registered again, /list still leaves out the
        // vanished admin.
        scene.server.func_71187_D().registerCommand(new CommandListPlayers());
        Scene.type(viewer, "/list");
        assertEquals(Arrays.asList("There are 1/20 players online:", "Viewer"), Scene.chat(Scene.received(viewer)));
    }
}
