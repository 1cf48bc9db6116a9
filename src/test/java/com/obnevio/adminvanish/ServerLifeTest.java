/*
 * Tests server behaviour around a vanished op, Alice, and a visible player, Bob. It covers chat
 * and command blocking, taking over other mods' vanish commands, persistence across restarts,
 * hiding on login, respawn and dimension change, refusal of interactions through Forge events,
 * per-tick upkeep, arrow pickup, and block triggers at Alice's feet. Most tests first call
 * vanishAliceBesideBob, which drains both connections so later checks see only new packets. posted
 * reports whether the event bus cancelled an event, and tick counts in the assertions pin the
 * timing of repeated upkeep.
 */
package com.obnevio.adminvanish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockLever;
import net.minecraft.block.BlockPressurePlate;
import net.minecraft.block.BlockPressurePlateWeighted;
import net.minecraft.block.BlockTripWire;
import net.minecraft.block.BlockTripWireHook;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPacketSpawnPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.GameType;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.PlaySoundAtEntityEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.living.LivingSpawnEvent;
import net.minecraftforge.event.entity.minecart.MinecartCollisionEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerPickupXpEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.eventhandler.Event;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Chat, commands, restarts, re-entry, interactions and upkeep: Alice is a vanished op, Bob a
 * visible player.
 */
@RunWith(HostRunner.class)
public class ServerLifeTest {
    private Scene scene;
    private EntityPlayerMP alice;
    private EntityPlayerMP bob;

    private void vanishAliceBesideBob() throws Exception {
        scene = Scene.start();
        alice = scene.join("Alice", true);
        bob = scene.join("Bob", false);
        Scene.type(alice, "/vanish on");
        Scene.received(alice);
        Scene.received(bob);
    }

    private static boolean posted(Event event) {
        // True when a handler cancelled the event.
        return MinecraftForge.EVENT_BUS.post(event);
    }

    @Test
    public void chatAndChatStyleCommandsAreBlockedWhileVanished() throws Exception {
        vanishAliceBesideBob();
        // Neither plain chat nor /say reaches Bob, and Alice gets a single notice.
        Scene.type(alice, "hello");
        Scene.type(alice, "/say hello");
        assertEquals(Collections.emptyList(), Scene.chat(Scene.received(bob)));
        assertEquals(Collections.singletonList("[Vanish] Chat-style commands are blocked while vanished."), Scene.chat(Scene.received(alice)));

        // Chat from a visible player still reaches a vanished one.
        Scene.type(bob, "hi");
        assertEquals(Collections.singletonList("<Bob> hi"), Scene.chat(Scene.received(alice)));
    }

    @Test
    public void commandsNamingAVanishedPlayerAreCancelledForEverySender() throws Exception {
        vanishAliceBesideBob();
        String uuid = alice.func_110124_au().toString();
        List<String> console = scene.server.getConsoleLines();
        int before = console.size();
        // The name, the dashed UUID and the upper-case dashless UUID are each tried by Bob and by
        // the console, and none of them produces a console line; "Alicex" is a different token and
        // passes.
        for (String line : Arrays.asList("say where is Alice", "say " + uuid, "say " + uuid.replace("-", "").toUpperCase())) {
            scene.server.func_71187_D().func_71556_a(bob, line);
            scene.server.func_71187_D().func_71556_a(scene.server, line);
        }
        scene.server.func_71187_D().func_71556_a(scene.server, "say Alicex");
        assertEquals(Collections.singletonList("[Server] Alicex"), console.subList(before, console.size()));

        // With Alice logged out and her record's lastKnownName emptied, "say alice" is still
        // cancelled, so the last console line stays her leave line.
        scene.server.func_184103_al().playerLoggedOut(alice);
        VanishData.get(scene.server).getRecord(alice.func_110124_au()).lastKnownName = "";
        scene.server.func_71187_D().func_71556_a(bob, "say alice");
        assertEquals("Alice left the game", console.get(console.size() - 1));
    }

    /** Another mod's vanish command, found by name, alias, class name or primary alias. */
    public static class ForeignCommand extends CommandBase {
        private final String name;
        private final List<String> aliases;
        /**
         * Counts executions, to show that the console still reaches the foreign command.
         */
        int runs;

        public ForeignCommand(String name, String... aliases) {
            this.name = name;
            this.aliases = Arrays.asList(aliases);
        }

        @Override
        public String func_71517_b() {
            return name;
        }

        @Override
        public String func_71518_a(ICommandSender sender) {
            return "/" + name;
        }

        @Override
        public List<String> func_71514_a() {
            return aliases;
        }

        @Override
        public int func_82362_a() {
            return 0;
        }

        @Override
        public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
            runs++;
        }
    }

    /**
     * Found by its class name even though its command name is cloak.
     */
    public static class ForgeEssentialsCommandVanish extends ForeignCommand {
        public ForgeEssentialsCommandVanish() {
            super("cloak");
        }
    }

    /**
     * Its command name is hide; its private getPrimaryAlias returns vanish.
     */
    public static class OtherVanish extends ForeignCommand {
        public OtherVanish() {
            super("hide");
        }

        private String getPrimaryAlias() {
            return "vanish";
        }
    }

    @Test
    public void anotherModsVanishCommandIsTakenOverForPlayers() throws Exception {
        scene = Scene.start();
        alice = scene.join("Alice", true);
        // The four commands are, in order, one found by name, one by alias, one by class name and
        // one by primary alias.
        List<ForeignCommand> commands = Arrays.asList(new ForeignCommand("fevanish"), new ForeignCommand("v", "vanish"),
                new ForgeEssentialsCommandVanish(), new OtherVanish());
        for (ForeignCommand command : commands) {
            scene.server.func_71187_D().registerCommand(command);
            Scene.type(alice, "/" + command.func_71517_b());
            // Each run by Alice toggles her own vanish, so by index the state alternates on, off,
            // on, off.
            assertEquals(commands.indexOf(command) % 2 == 0, VanishManager.isVanished(alice));
            // From the console, the foreign command itself runs exactly once.
            scene.server.func_71187_D().func_71556_a(scene.server, command.func_71517_b());
            assertEquals(1, command.runs);
        }
        Scene.received(alice);
        // A bad argument to a taken-over command gets the mod's usage line.
        Scene.type(alice, "/cloak sideways");
        assertEquals(Collections.singletonList("/vanish [on|off|toggle|status|spectator|creative]"), Scene.chat(Scene.received(alice)));
    }

    @Test
    public void vanishRecordsSurviveARestartAndApplyAtLogin() throws Exception {
        vanishAliceBesideBob();
        // Bob joins the restarted server before Alice, so his packets show what her login sends
        // him.
        scene = scene.restart();
        bob = scene.join("Bob", false);
        Scene.received(bob);
        // Op is granted on the restarted server before Alice joins.
        scene.server.func_184103_al().addOp(scene.server.profileFor("Alice"));

        alice = scene.join("Alice", true);

        // Her stored record applies at login: vanished, creative, a notice and her own tab entry,
        // while Bob gets no chat and no tab entry for her.
        assertTrue(VanishManager.isVanished(alice));
        assertEquals(GameType.CREATIVE, alice.field_71134_c.func_73081_b());
        List<Object> own = Scene.received(alice);
        assertTrue(Scene.chat(own).contains("[Vanish] Vanish is enabled. Press , to toggle spectator/creative while vanished."));
        assertTrue(VanishCommandTest.addedToTabList(own, alice));
        List<Object> seen = Scene.received(bob);
        assertEquals(Collections.emptyList(), Scene.chat(seen));
        assertFalse(VanishCommandTest.addedToTabList(seen, alice));

        // After another restart, joining without op leaves Alice not vanished and in survival.
        scene = scene.restart();
        alice = scene.join("Alice", false);
        assertFalse(VanishManager.isVanished(alice));
        assertEquals(GameType.SURVIVAL, alice.field_71134_c.func_73081_b());
    }

    /**
     * True when any packet spawns the given player's entity id.
     */
    private static boolean spawned(List<Object> packets, EntityPlayerMP player) {
        for (Object packet : packets) {
            if (packet instanceof SPacketSpawnPlayer && ((SPacketSpawnPlayer) packet).getEntityId() == player.func_145782_y()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginRespawnAndDimensionChangeKeepVanishedPlayersHidden() throws Exception {
        vanishAliceBesideBob();
        // A player joining later gets Bob's spawn but neither Alice's spawn nor her tab entry.
        EntityPlayerMP carol = scene.join("Carol", false);
        List<Object> seen = Scene.received(carol);
        assertFalse(VanishCommandTest.addedToTabList(seen, alice));
        assertFalse(spawned(seen, alice));
        assertTrue(spawned(seen, bob));

        // Alice is set to survival and func_82142_c(false) before the respawn; afterwards she is
        // in creative, func_82150_aj is true, and Bob gets a tab removal and no spawn.
        alice.func_71033_a(GameType.SURVIVAL);
        alice.func_82142_c(false);
        scene.server.func_184103_al().respawnPlayer(alice);
        assertEquals(GameType.CREATIVE, alice.field_71134_c.func_73081_b());
        assertTrue(alice.func_82150_aj());
        seen = Scene.received(bob);
        assertTrue(VanishCommandTest.removedFromTabList(seen, alice));
        assertFalse(spawned(seen, alice));

        // After both move to dimension -1, Bob gets no spawn for Alice; isTracking is false for
        // (alice, bob) and true for (bob, alice).
        scene.server.func_184103_al().changePlayerDimension(bob, -1);
        scene.server.func_184103_al().changePlayerDimension(alice, -1);
        seen = Scene.received(bob);
        assertFalse(spawned(seen, alice));
        assertFalse(alice.func_71121_q().func_73039_n().isTracking(alice, bob));
        assertTrue(alice.func_71121_q().func_73039_n().isTracking(bob, alice));
    }

    @Test
    public void interactionsOfVanishedPlayersAreRefused() throws Exception {
        vanishAliceBesideBob();
        World world = alice.field_70170_p;
        // Bob is moved far off, so only Alice is near the origin.
        bob.setPosition(1000.0D, 64.0D, 0.0D);
        BlockPos lever = new BlockPos(1, 64, 0);
        world.func_180501_a(lever, new BlockLever("lever").func_176223_P(), 3);
        world.func_180501_a(new BlockPos(2, 64, 0), new BlockDoor("oak_door").func_176223_P(), 3);
        EntityLiving zombie = new EntityLiving(world);
        Entity item = new Entity(world);
        ItemStack painting = new ItemStack(new Item("painting"));

        // Right-clicking the lever is cancelled, with block use denied and FAIL as the result.
        PlayerInteractEvent.RightClickBlock click = new PlayerInteractEvent.RightClickBlock(alice, lever, ItemStack.EMPTY);
        assertTrue(posted(click));
        assertEquals(Event.Result.DENY, click.getUseBlock());
        assertEquals(EnumActionResult.FAIL, click.getCancellationResult());
        List<Entity> drops = new ArrayList<Entity>(Collections.singletonList(item));
        // Every event with Alice as actor or target must be cancelled, including pickups, drops,
        // attacks in either direction, mounts, trampling and block changes.
        for (Event event : Arrays.<Event>asList(new EntityItemPickupEvent(alice, item), new PlayerPickupXpEvent(alice, item),
                new PlayerInteractEvent.EntityInteract(alice, bob), new PlayerInteractEvent.EntityInteractSpecific(alice, bob),
                new PlayerInteractEvent.LeftClickBlock(alice, new BlockPos(2, 64, 0), ItemStack.EMPTY),
                new PlayerInteractEvent.RightClickBlock(alice, new BlockPos(5, 64, 0), painting),
                new ItemTossEvent(item, alice), new PlayerDropsEvent(alice, drops),
                new AttackEntityEvent(alice, bob), new AttackEntityEvent(bob, alice),
                new LivingAttackEvent(bob, new DamageSource("player", alice, alice)),
                new LivingAttackEvent(alice, new DamageSource("mob", zombie, zombie)),
                new LivingDamageEvent(zombie, new DamageSource("player", bob, alice)),
                new LivingKnockBackEvent(alice, zombie), new ProjectileImpactEvent(item, new RayTraceResult(alice)),
                new LivingEntityUseItemEvent.Start(alice), new EntityMountEvent(alice, zombie), new EntityMountEvent(zombie, alice),
                new MinecartCollisionEvent(item, alice), new BlockEvent.FarmlandTrampleEvent(world, lever, alice),
                new BlockEvent.BreakEvent(world, lever, alice), new BlockEvent.PlaceEvent(world, lever, alice),
                new BlockEvent.MultiPlaceEvent(world, lever, alice), new LivingSpawnEvent.SpecialSpawn(zombie, world, 0, 64, 0))) {
            assertTrue(event.getClass().getName(), posted(event));
        }
        // Cancelling the drops event also empties the drops list.
        assertTrue(drops.isEmpty());
        // An arrow shot by Alice is refused spawning; one shot by Bob is not.
        assertFalse(world.spawnEntity(new EntityArrow(world, alice)));
        assertTrue(world.spawnEntity(new EntityArrow(world, bob)));
        // Not cancelled: finishing an item use, an empty-hand right click at the spot where the
        // painting click was cancelled, and Bob attacking the zombie.
        assertFalse(posted(new LivingEntityUseItemEvent.Finish(alice)));
        assertFalse(posted(new PlayerInteractEvent.RightClickBlock(alice, new BlockPos(5, 64, 0), ItemStack.EMPTY)));
        assertFalse(posted(new AttackEntityEvent(bob, zombie)));

        // These events are answered through their fields instead: the bed is refused, the target
        // cleared, visibility set to zero, a spawn 10 blocks from Alice denied while one 1000
        // blocks off stays at default, and her sound silenced.
        PlayerSleepInBedEvent sleep = new PlayerSleepInBedEvent(alice);
        posted(sleep);
        assertEquals(EntityPlayer.SleepResult.OTHER_PROBLEM, sleep.getResultStatus());
        zombie.func_70624_b(alice);
        posted(new LivingSetAttackTargetEvent(zombie, alice));
        assertNull(zombie.func_70638_az());
        PlayerEvent.Visibility visibility = new PlayerEvent.Visibility(alice);
        posted(visibility);
        assertEquals(0.0D, visibility.getVisibilityModifier(), 0.0D);
        LivingSpawnEvent.CheckSpawn spawn = new LivingSpawnEvent.CheckSpawn(zombie, world, 10, 64, 0);
        posted(spawn);
        assertEquals(Event.Result.DENY, spawn.getResult());
        spawn = new LivingSpawnEvent.CheckSpawn(zombie, world, 1000, 64, 0);
        posted(spawn);
        assertEquals(Event.Result.DEFAULT, spawn.getResult());
        PlaySoundAtEntityEvent sound = new PlaySoundAtEntityEvent(alice, new SoundEvent(new ResourceLocation("entity.player.hurt")), 1.0F);
        posted(sound);
        assertEquals(0.0F, sound.getVolume(), 0.0F);
        assertNull(sound.getSound());
    }

    @Test
    public void upkeepKeepsTheVanishedStateEveryTick() throws Exception {
        vanishAliceBesideBob();
        // Alice is made visible, set on fire and given food level 3, and a zombie targets her with
        // a path; one tick undoes all of it.
        alice.func_82142_c(false);
        alice.setFire(5);
        alice.func_71024_bL().func_75114_a(3);
        EntityLiving zombie = new EntityLiving(alice.field_70170_p);
        zombie.func_70624_b(alice);
        zombie.func_70661_as().setPath("towards Alice");
        alice.field_70170_p.spawnEntity(zombie);

        scene.ticks(1);
        assertTrue(alice.func_82150_aj());
        assertFalse(alice.isBurning());
        assertEquals(20, alice.func_71024_bL().getFoodLevel());
        assertNull(zombie.func_70638_az());
        assertTrue(zombie.func_70661_as().noPath());

        // Counting the tick above, the tab removal reaches Bob on tick 20 and not before, and
        // creative is back within the next 20 ticks.
        alice.func_71033_a(GameType.SURVIVAL);
        scene.ticks(18);
        assertFalse(VanishCommandTest.removedFromTabList(Scene.received(bob), alice));
        scene.ticks(1);
        assertTrue(VanishCommandTest.removedFromTabList(Scene.received(bob), alice));
        assertEquals(GameType.SURVIVAL, alice.field_71134_c.func_73081_b());
        scene.ticks(20);
        assertEquals(GameType.CREATIVE, alice.field_71134_c.func_73081_b());
    }

    @Test
    public void arrowsNearAVanishedPlayerCannotBePickedUpUntilNoneIsNear() throws Exception {
        vanishAliceBesideBob();
        EntityArrow arrow = new EntityArrow(alice.field_70170_p, bob);
        arrow.setPosition(0.5D, 0.0D, 0.0D);
        alice.field_70170_p.spawnEntity(arrow);
        // An arrow half a block from Alice is disallowed for pickup after two ticks.
        scene.ticks(2);
        assertEquals(EntityArrow.PickupStatus.DISALLOWED, arrow.field_70251_a);

        // Once Alice is 100 blocks away, the arrow stays disallowed for 37 ticks and becomes
        // allowed on the 38th.
        alice.setPosition(100.0D, 0.0D, 0.0D);
        scene.ticks(37);
        assertEquals(EntityArrow.PickupStatus.DISALLOWED, arrow.field_70251_a);
        scene.ticks(1);
        assertEquals(EntityArrow.PickupStatus.ALLOWED, arrow.field_70251_a);
    }

    @Test
    public void blockTriggersAtAVanishedPlayersFeetAreSwitchedOff() throws Exception {
        vanishAliceBesideBob();
        World world = alice.field_70170_p;
        // Alice stands in block (10, 64, 10).
        alice.setPosition(10.5D, 64.0D, 10.5D);
        BlockPressurePlate plate = new BlockPressurePlate("stone_pressure_plate");
        BlockTripWire wire = new BlockTripWire("tripwire");
        BlockTripWireHook hook = new BlockTripWireHook("tripwire_hook");
        // Triggers from x 9 to 13 are set active, along with the block under her feet and a
        // powered plate at x 20.
        world.func_180501_a(new BlockPos(10, 64, 10), plate.func_176223_P().func_177226_a(BlockPressurePlate.field_176580_a, true), 3);
        world.func_180501_a(new BlockPos(9, 64, 10), new BlockPressurePlateWeighted("light_weighted_pressure_plate")
                .func_176223_P().func_177226_a(BlockPressurePlateWeighted.field_176579_a, 5), 3);
        world.func_180501_a(new BlockPos(11, 64, 10), wire.func_176223_P().func_177226_a(BlockTripWire.field_176293_a, true), 3);
        world.func_180501_a(new BlockPos(12, 64, 10), wire.func_176223_P(), 3);
        world.func_180501_a(new BlockPos(13, 64, 10), hook.func_176223_P().func_177226_a(BlockTripWireHook.field_176263_b, true), 3);
        world.func_180501_a(new BlockPos(10, 63, 10), Blocks.field_150439_ay.func_176223_P(), 3);
        world.func_180501_a(new BlockPos(20, 64, 10), plate.func_176223_P().func_177226_a(BlockPressurePlate.field_176580_a, true), 3);

        // One tick switches off everything from x 9 to 13 and swaps the block under her, while the
        // plate at x 20 stays powered.
        scene.ticks(1);

        assertFalse(world.func_180495_p(new BlockPos(10, 64, 10)).func_177229_b(BlockPressurePlate.field_176580_a));
        assertEquals(Integer.valueOf(0), world.func_180495_p(new BlockPos(9, 64, 10)).func_177229_b(BlockPressurePlateWeighted.field_176579_a));
        assertFalse(world.func_180495_p(new BlockPos(11, 64, 10)).func_177229_b(BlockTripWire.field_176293_a));
        assertFalse(world.func_180495_p(new BlockPos(13, 64, 10)).func_177229_b(BlockTripWireHook.field_176263_b));
        assertEquals(Blocks.field_150450_ax, world.func_180495_p(new BlockPos(10, 63, 10)).func_177230_c());
        assertTrue(world.func_180495_p(new BlockPos(20, 64, 10)).func_177229_b(BlockPressurePlate.field_176580_a));
    }
}
