/*
 * Exercises host methods that the coremod patches, each against a vanished op named Admin and a
 * visible player named Viewer. The constructor runs once per test, because HostRunner makes a new
 * instance in a fresh loader, and it drains Viewer's connection so each test sees only its own
 * packets. Each test calls a host method directly and checks that Admin is left out of the result
 * while Viewer is kept.
 */
package com.obnevio.adminvanish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.advancements.Advancement;
import net.minecraft.command.EntitySelector;
import net.minecraft.entity.EntityTrackerEntry;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.ServerStatusResponse;
import net.minecraft.network.play.server.SPacketAnimation;
import net.minecraft.network.status.client.CPacketServerQuery;
import net.minecraft.network.status.server.SPacketServerInfo;
import net.minecraft.server.management.PlayerList;
import net.minecraft.server.network.NetHandlerStatusServer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.storage.MapData;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Each patched host method, read with a vanished op beside a visible player. */
@RunWith(HostRunner.class)
public class CoremodTest {
    private final Scene scene;
    private final EntityPlayerMP admin;
    private final EntityPlayerMP viewer;

    public CoremodTest() throws Exception {
        scene = Scene.start();
        admin = scene.join("Admin", true);
        viewer = scene.join("Viewer", false);
        Scene.type(admin, "/vanish on");
        Scene.received(viewer);
    }

    @Test
    public void playerListLeavesVanishedPlayersOut() {
        PlayerList list = scene.server.func_184103_al();
        // The names, the profiles and the count all hold only Viewer; with true, the listing
        // appends Viewer's UUID in parentheses.
        assertArrayEquals(new String[] {"Viewer"}, list.func_72369_d());
        assertArrayEquals(new GameProfile[] {viewer.func_146103_bH()}, list.func_152600_g());
        assertEquals(1, list.func_72394_k());
        assertEquals("Viewer (" + viewer.func_110124_au() + ")", list.func_181058_b(true));
        assertEquals("Viewer", list.func_181058_b(false));
    }

    @Test
    public void selectorsSkipVanishedPlayers() {
        // The @a selector and lookups by name, in either letter case, all skip Admin.
        assertEquals(Collections.singletonList(viewer), EntitySelector.matchEntities(scene.server, "@a", EntityPlayerMP.class));
        assertEquals(Collections.emptyList(), EntitySelector.matchEntities(scene.server, "admin", EntityPlayerMP.class));
        assertNull(EntitySelector.matchOnePlayer(scene.server, "Admin"));
        assertSame(viewer, EntitySelector.matchOnePlayer(scene.server, "Viewer"));
    }

    @Test
    public void vanishedPlayersNeitherPushNorArePushed() {
        // The players stand half a block apart and overlap; after pushes both ways, the velocity
        // sum and Viewer's velocity are both zero, so neither player moved.
        admin.setPosition(0.0D, 64.0D, 0.0D);
        viewer.setPosition(0.5D, 64.0D, 0.0D);
        admin.func_70108_f(viewer);
        viewer.func_70108_f(admin);
        assertEquals(0.0D, admin.field_70159_w + viewer.field_70159_w, 0.0D);
        assertEquals(0.0D, viewer.field_70159_w, 0.0D);

        // Control case: two visible players still push each other apart along x.
        EntityPlayerMP other = scene.join("Other", false);
        other.setPosition(1.0D, 64.0D, 0.0D);
        viewer.func_70108_f(other);
        assertTrue(other.field_70159_w > 0.0D && viewer.field_70159_w < 0.0D);
    }

    @Test
    public void vanishedPlayersDoNotObstructBlockPlacement() {
        admin.setPosition(0.0D, 64.0D, 0.0D);
        viewer.setPosition(10.0D, 64.0D, 0.0D);
        // The box in Admin's block counts as free, while the box in Viewer's block is obstructed.
        assertTrue(admin.func_71121_q().func_72917_a(new AxisAlignedBB(0, 64, 0, 1, 65, 1), null));
        assertFalse(admin.func_71121_q().func_72917_a(new AxisAlignedBB(10, 64, 0, 11, 65, 1), null));
    }

    @Test
    public void trackersDoNotReAddVanishedPlayersForOthers() {
        EntityTrackerEntry entry = admin.func_71121_q().func_73039_n().getEntry(admin);
        // Updating Admin's tracker entry for Viewer neither adds Viewer nor sends Viewer anything.
        entry.func_73117_b(viewer);
        assertFalse(entry.getTrackingPlayers().contains(viewer));
        assertTrue(Scene.received(viewer).isEmpty());

        // The reverse still works: Viewer's entry adds Admin back, so a vanished player keeps
        // seeing others.
        EntityTrackerEntry visible = admin.func_71121_q().func_73039_n().getEntry(viewer);
        visible.getTrackingPlayers().remove(admin);
        visible.func_73117_b(admin);
        assertTrue(visible.getTrackingPlayers().contains(admin));
    }

    @Test
    public void mapsShowNoMarkerForVanishedPlayers() {
        MapData map = new MapData("map_0");
        map.func_76191_a(admin, ItemStack.EMPTY);
        map.func_76191_a(viewer, ItemStack.EMPTY);
        // Map decorations are keyed by player name and hold only Viewer.
        assertEquals(Collections.singleton("Viewer"), map.getDecorations().keySet());
    }

    @Test
    public void vanishedPlayersAreGrantedNoAdvancementCriteria() {
        Advancement advancement = new Advancement("story/mine_stone");
        // The criterion call returns false for Admin and leaves it ungranted, while Viewer gets
        // it.
        assertFalse(admin.getAdvancements().func_192750_a(advancement, "get_stone"));
        assertFalse(admin.getAdvancements().isGranted(advancement, "get_stone"));
        assertTrue(viewer.getAdvancements().func_192750_a(advancement, "get_stone"));
    }

    @Test
    public void theFilterIsOnTheConnectionBeforeVanillaJoinLines() {
        EntityPlayerMP late = scene.join("Late", false);
        List<Object> seen = Scene.received(late);
        // A later joiner sees Viewer added to its tab list but not Admin, and sees only its own
        // join line.
        assertFalse(VanishCommandTest.addedToTabList(seen, admin));
        assertTrue(VanishCommandTest.addedToTabList(seen, viewer));
        assertEquals(Collections.singletonList("Late joined the game"), Scene.chat(seen));
        List<String> names = late.field_71135_a.field_147371_a.channel().pipeline().names();
        // The filter handler must sit directly before packet_handler.
        assertEquals(names.indexOf("packet_handler") - 1, names.indexOf("adminvanish_join_filter"));
    }

    @Test
    public void statusQueriesCountAndSampleOnlyVisiblePlayers() {
        scene.server.func_184103_al().playerLoggedOut(scene.join("Other", false));
        // The status response held by the server still counts two players, Admin included; only
        // the reply to a fresh query leaves Admin out.
        assertEquals(2, scene.server.func_147134_at().func_151318_b().func_151333_b());

        NetworkManager connection = new NetworkManager();
        new NetHandlerStatusServer(scene.server, connection).func_147312_a(new CPacketServerQuery());

        ServerStatusResponse.Players players = ((SPacketServerInfo) connection.readReceived().get(0)).getResponse().func_151318_b();
        // The reply counts one, keeps the maximum of 20 and samples only Viewer's profile.
        assertEquals(1, players.func_151333_b());
        assertEquals(20, players.func_151332_a());
        assertArrayEquals(new GameProfile[] {viewer.func_146103_bH()}, players.func_151331_c());
    }

    @Test
    public void aNullOutboundPollLoopsOn() throws Exception {
        NetworkManager connection = new NetworkManager();
        // The first poll returns null while a packet is queued; sendPacket must keep polling and
        // still deliver the packet with entity id 7.
        Queue<Object> queue = new ConcurrentLinkedQueue<Object>() {
            private boolean first = true;

            @Override
            public Object poll() {
                if (first) {
                    first = false;
                    return null;
                }
                return super.poll();
            }
        };
        ReflectionHelper.findField(NetworkManager.class, "outboundPacketsQueue").set(connection, queue);
        connection.sendPacket(new SPacketAnimation(7));
        assertEquals(7, ((SPacketAnimation) connection.readReceived().get(0)).func_148978_c());
    }
}
