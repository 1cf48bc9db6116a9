/*
 * Checks what the per-connection filter lets through to a viewer's client. The constructor
 * vanishes Alice at the origin, keeps Bob 500 blocks away, stores Alice's entity id for use in
 * packets and drains both connections. deliver sends packets to one viewer one at a time and
 * gathers what reaches that viewer's channel. The tests cover packets dropped whole, packets
 * rewritten without Alice, the filter's place in the pipeline, timed allowances driven through
 * private purge methods, and how names and UUIDs are matched.
 */
package com.obnevio.adminvanish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.*;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;

import org.junit.Test;
import org.junit.runner.RunWith;

/** What the per-connection filter lets a viewer's client receive. Alice is vanished. */
@RunWith(HostRunner.class)
public class FilterTest {
    private final Scene scene;
    private final EntityPlayerMP alice;
    private final EntityPlayerMP bob;
    private final int id;

    public FilterTest() throws Exception {
        scene = Scene.start();
        alice = scene.join("Alice", true);
        bob = scene.join("Bob", false);
        alice.setPosition(0.0D, 64.0D, 0.0D);
        // At this distance, a sound at x 100 still reaches Bob, while positions near the origin
        // count as near Alice.
        bob.setPosition(500.0D, 64.0D, 0.0D);
        Scene.type(alice, "/vanish on");
        // Alice's entity id, the same number that spawn packets carry.
        id = alice.func_145782_y();
        Scene.received(alice);
        Scene.received(bob);
    }

    /**
     * A tile tag whose Owner string names a player, used to test tile and chunk filtering.
     */
    private static NBTTagCompound tag(String owner) {
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("Owner", owner);
        return tag;
    }

    /** What the viewer receives of the packets, each sent on its own. */
    private static List<Object> deliver(EntityPlayerMP viewer, Packet... packets) {
        List<Object> received = new ArrayList<Object>();
        for (Packet packet : packets) {
            viewer.field_71135_a.func_147359_a(packet);
            received.addAll(Scene.received(viewer));
        }
        return received;
    }

    /**
     * Each packet names Alice in some letter case, carries her entity id among its ids, or happens
     * near her position; every one must be dropped whole.
     */
    private Packet[] revealing() {
        BlockPos near = new BlockPos(3, 64, 0);
        return new Packet[] {
            new SPacketChat(new TextComponentString("Alice fell from a high place")),
            new SPacketChat(new TextComponentString("alice has made the advancement [Stone Age]")),
            new SPacketTabComplete(new String[] {"Alice"}),
            new SPacketTeams("Alice's team", "Team", "", "", new ArrayList<String>(), 0),
            new SPacketTeams("red", "Red", "", "", new ArrayList<String>(Collections.singletonList("Alice")), 3),
            new SPacketUpdateScore("Alice", "kills"), new SPacketScoreboardObjective("kills", "Alice's kills"),
            new SPacketDisplayObjective("kills.alice"), new SPacketTitle(new TextComponentString("Alice")),
            new SPacketUpdateBossInfo(new TextComponentString("Alice")),
            new SPacketPlayerListHeaderFooter(new TextComponentString("Hi"), new TextComponentString("ALICE")),
            new SPacketOpenWindow(new TextComponentString("Alice's chest")), new SPacketUpdateTileEntity(tag("Alice")),
            new SPacketCustomPayload("mod:chan", new PacketBuffer(Unpooled.wrappedBuffer("by Alice".getBytes(StandardCharsets.UTF_8)))),
            new SPacketPlayerListItem(SPacketPlayerListItem.Action.ADD_PLAYER, alice), new SPacketSpawnPlayer(alice),
            new SPacketSpawnMob(id), new SPacketSpawnObject(id), new SPacketEntity(id), new SPacketEntityTeleport(id),
            new SPacketEntityHeadLook(id), new SPacketEntityVelocity(id), new SPacketEntityEquipment(id), new SPacketEntityMetadata(id),
            new SPacketEntityEffect(id), new SPacketRemoveEntityEffect(id), new SPacketEntityProperties(id), new SPacketEntityStatus(id),
            new SPacketEntityAttach(id, 0), new SPacketSetPassengers(77, new int[] {76, id}), new SPacketUseBed(id),
            new SPacketAnimation(id), new SPacketCollectItem(77, id), new SPacketCombatEvent(0, id, null), new SPacketCamera(id),
            new SPacketSoundEffect(1, 64, 1), new SPacketCustomSound(1, 64, 1), new SPacketParticles(1, 64, 1),
            new SPacketBlockBreakAnim(near), new SPacketBlockAction(near), new SPacketEffect(near), new SPacketExplosion(1, 64, 1),
            new SPacketSpawnExperienceOrb(1, 64, 1), new SPacketSpawnGlobalEntity(1, 95, 1)};
    }

    @Test
    public void theFilterSitsBeforeThePacketHandlerFromLoginAndEachTick() {
        List<String> names = bob.field_71135_a.field_147371_a.channel().pipeline().names();
        assertEquals(names.indexOf("packet_handler") - 1, names.indexOf("adminvanish_join_filter"));
        // With the filter removed, Alice's animation reaches Bob.
        bob.field_71135_a.field_147371_a.channel().pipeline().remove("adminvanish_join_filter");
        assertEquals(1, deliver(bob, new SPacketAnimation(id)).size());

        // One server tick puts the filter back in the same place, and the animation is dropped
        // again.
        scene.ticks(1);

        names = bob.field_71135_a.field_147371_a.channel().pipeline().names();
        assertEquals(names.indexOf("packet_handler") - 1, names.indexOf("adminvanish_join_filter"));
        assertEquals(Collections.emptyList(), deliver(bob, new SPacketAnimation(id)));
    }

    @Test
    public void aVisibleViewerReceivesNothingThatNamesOrShowsAVanishedPlayer() {
        for (Packet packet : revealing()) {
            // The failure message is the packet's class name.
            assertEquals(packet.getClass().getSimpleName(), Collections.emptyList(), deliver(bob, packet));
        }
        // Packets that remove Alice, concern only Bob, happen 100 blocks away or name no one all
        // arrive: five sent, five received.
        List<Object> kept = deliver(bob, new SPacketDestroyEntities(id), new SPacketPlayerListItem(SPacketPlayerListItem.Action.REMOVE_PLAYER, alice),
                new SPacketAnimation(bob.func_145782_y()), new SPacketSoundEffect(100, 64, 0), new SPacketChat(new TextComponentString("hello")));
        assertEquals(5, kept.size());

        // Packets that mix players are rewritten instead: Alice is removed from the completions.
        SPacketTabComplete completions = (SPacketTabComplete) deliver(bob, new SPacketTabComplete(new String[] {"Alice", "Bob"})).get(0);
        assertArrayEquals(new String[] {"Bob"}, completions.func_149630_c());
        SPacketTeams sent = new SPacketTeams("red", "Red", "", "", new ArrayList<String>(Arrays.asList("Alice", "Bob")), 3);
        assertEquals(Collections.singletonList("Bob"), ((SPacketTeams) deliver(bob, sent).get(0)).func_149310_g());
        // The sent packet still lists both names, so the filter changes a copy and not the
        // caller's object.
        assertEquals(Arrays.asList("Alice", "Bob"), sent.func_149310_g());
        // A team created with mode 0 and only Alice arrives with no members, while the mode 3
        // update with only Alice was dropped whole among the revealing packets.
        SPacketTeams created = (SPacketTeams) deliver(bob, new SPacketTeams("blue", "Blue", "", "", new ArrayList<String>(Collections.singletonList("Alice")), 0)).get(0);
        assertEquals(Collections.emptyList(), created.func_149310_g());
        // Tile tags owned by Alice are removed from the delivered chunk, while the sent chunk
        // keeps both tags.
        SPacketChunkData chunkSent = new SPacketChunkData(new ArrayList<NBTTagCompound>(Arrays.asList(tag("Alice"), tag("Bob"))));
        SPacketChunkData chunk = (SPacketChunkData) deliver(bob, chunkSent).get(0);
        assertEquals(Collections.singletonList("{Owner:\"Bob\"}"), Arrays.asList(chunk.func_189554_f().get(0).toString()));
        assertEquals(2, chunkSent.func_189554_f().size());
        // An add-player packet for both players arrives with a single entry.
        SPacketPlayerListItem both = (SPacketPlayerListItem) deliver(bob, new SPacketPlayerListItem(SPacketPlayerListItem.Action.ADD_PLAYER, alice, bob)).get(0);
        assertEquals(1, both.getEntries().size());
    }

    @Test
    public void aVanishedViewerStillGetsChatPayloadsAndEffectsButNotJoinLinesOfAnother() throws Exception {
        EntityPlayerMP carol = scene.join("Carol", true);
        Scene.type(carol, "/vanish on");
        Scene.received(carol);

        // A vanished viewer still gets chat naming Alice, a sound and an explosion near her, and
        // payload bytes that name her.
        assertEquals(4, deliver(carol, new SPacketChat(new TextComponentString("Alice builds a house")),
                new SPacketSoundEffect(1, 64, 1), new SPacketExplosion(1, 64, 1),
                new SPacketCustomPayload("mod:chan", new PacketBuffer(Unpooled.wrappedBuffer("by Alice".getBytes(StandardCharsets.UTF_8))))).size());
        // Carol still does not get Alice's join line, a death line naming Alice, or Alice's spawn.
        assertEquals(Collections.emptyList(), deliver(carol, new SPacketChat(new TextComponentTranslation("multiplayer.player.joined", "Alice")),
                new SPacketChat(new TextComponentString("Alice fell from a high place")), new SPacketSpawnPlayer(alice)));
        assertEquals(1, deliver(carol, new SPacketSpawnPlayer(carol)).size());
    }

    /**
     * Calls a private static purge method with a clock value the given number of milliseconds
     * ahead, so expiry can be tested without waiting.
     */
    private static void purge(String which, long millisFromNow) throws Exception {
        Method purge = VanishChatPacketFilter.class.getDeclaredMethod(which, long.class);
        purge.setAccessible(true);
        purge.invoke(null, System.currentTimeMillis() + millisFromNow);
    }

    @Test
    public void ownJoinAndLeaveLinesPassForFiveSecondsAndNamesStayHiddenForFifteen() throws Exception {
        // Opens a window in which Alice's join line passes; her leave line is still dropped.
        VanishChatPacketFilter.allowVanishBroadcast(alice, true);
        SPacketChat joined = new SPacketChat(new TextComponentTranslation("multiplayer.player.joined", "Alice"));
        assertEquals(1, deliver(bob, joined).size());
        assertEquals(Collections.emptyList(), deliver(bob, new SPacketChat(new TextComponentTranslation("multiplayer.player.left", "Alice"))));
        // The allowance survives a purge at 4.9 seconds ahead and is gone after a purge at 5.1
        // seconds.
        purge("purgeExpiredAllowedBroadcasts", 4900);
        assertEquals(1, deliver(bob, joined).size());
        purge("purgeExpiredAllowedBroadcasts", 5100);
        assertEquals(Collections.emptyList(), deliver(bob, joined));

        // After Alice logs in again and turns vanish off, chat naming her stays hidden: still
        // hidden after a purge at 14.9 seconds, shown after one at 15.1.
        scene.server.func_184103_al().playerLoggedOut(alice);
        EntityPlayerMP again = scene.join("Alice", true);
        Scene.type(again, "/vanish off");
        Scene.received(bob);
        SPacketChat chat = new SPacketChat(new TextComponentString("<Alice> hi"));
        assertEquals(Collections.emptyList(), deliver(bob, chat));
        purge("purgeExpiredHiddenBroadcastNames", 14900);
        assertEquals(Collections.emptyList(), deliver(bob, chat));
        purge("purgeExpiredHiddenBroadcastNames", 15100);
        assertEquals(1, deliver(bob, chat).size());
    }

    @Test
    public void uuidsMatchInBothFormsAndNamesMatchAsWholeTokens() {
        String uuid = alice.func_110124_au().toString();
        // Names match without regard to letter case and only as whole tokens, so "Malice" does not
        // match and its line passes.
        assertTrue(VanishManager.isVanishedName(scene.server, "[Mod] alice, hi"));
        assertFalse(VanishManager.isVanishedName(scene.server, "Malice"));
        assertEquals(1, deliver(bob, new SPacketChat(new TextComponentString("Malice is afoot"))).size());
        // Formatting codes around the name do not prevent a match.
        assertEquals(Collections.emptyList(), deliver(bob, new SPacketChat(new TextComponentString("\u00a7eAlice\u00a7r is afoot"))));
        // UUIDs match in upper case with spaces around them and also without dashes; a blank
        // string matches no UUID.
        assertTrue(VanishManager.isVanishedName(scene.server, " " + uuid.toUpperCase() + " "));
        assertTrue(VanishManager.isVanishedName(scene.server, uuid.replace("-", "")));
        assertFalse(VanishManager.isVanishedUuidString(alice.func_110124_au(), "  "));
        assertEquals(Collections.emptyList(), deliver(bob, new SPacketChat(new TextComponentString("id " + uuid.replace("-", "") + " joined the game"))));
    }
}
