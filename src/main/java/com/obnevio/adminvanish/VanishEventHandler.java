/*
 * Keeps vanished server players hidden and without effect on the world by listening to Forge
 * events. Login, dimension-change, respawn, world-join and per-player tick handlers install the
 * chat packet filter, reapply vanish state and hide vanished players from each other player, using
 * the shared helpers in VanishManager, VanishData, VanishRuntime and VanishChatPacketFilter. A
 * command hook takes over other mods' vanish commands and the list command, and blocks chat-style
 * commands and any command naming a vanished player. Most other handlers run at HIGHEST priority
 * and cancel or blank out interaction, damage, pickups, drops, sounds and mob spawns that involve
 * a vanished player. The only mutable state is the arrow pickup map, which the tick handler fills
 * every tick and drains every 40 ticks, plus a lazily cached reflection field.
 */
package com.obnevio.adminvanish;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.BlockButton;
import net.minecraft.block.BlockChest;
import net.minecraft.block.BlockDoor;
import net.minecraft.block.BlockEnderChest;
import net.minecraft.block.BlockFenceGate;
import net.minecraft.block.BlockLever;
import net.minecraft.block.BlockNote;
import net.minecraft.block.BlockPressurePlate;
import net.minecraft.block.BlockPressurePlateWeighted;
import net.minecraft.block.BlockShulkerBox;
import net.minecraft.block.BlockTrapDoor;
import net.minecraft.block.BlockTripWire;
import net.minecraft.block.BlockTripWireHook;
import net.minecraft.block.state.IBlockState;
import net.minecraft.command.ICommand;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.item.EntityFireworkRocket;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.entity.projectile.EntityFishHook;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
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
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerPickupXpEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public class VanishEventHandler {
    /**
     * Maps an arrow's UUID to the pickup status it had when a vanished player first came close. It
     * is one map for all players: preventNearbyArrowPickup adds entries and
     * restoreDistantArrowPickup removes them. An entry is written only on first sight, so later
     * ticks, when the arrow is already DISALLOWED, cannot overwrite the original status.
     */
    private final Map<UUID, EntityArrow.PickupStatus> arrowPickupStatus = new HashMap<UUID, EntityArrow.PickupStatus>();
    /**
     * Resolved on the first firework check and then reused by every instance. If the lookup
     * throws, it stays null and is tried again on the next firework.
     */
    private static Field fireworkBoostedEntityField;

    /**
     * Runs on every login. Newcomers first have all vanished players hidden from them, then their
     * own stored record, if any, is restored, and a final hide and status refresh follow.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Every VanishManager call below needs a server-side player, so other player types are
        // ignored.
        if (!(event.player instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) event.player;
        // install is also called on every player tick, world join and re-entry, so it runs many
        // times for each player.
        VanishChatPacketFilter.install(player);
        // This first hide runs before the player's own record is looked at, so the newcomer never
        // sees vanished players during the restore path.
        VanishManager.hideAllVanishedFrom(player);
        VanishData.VanishRecord record = VanishData.get(player.field_71133_b).getRecord(VanishRuntime.getUniqueId(player));
        // The record is looked up by UUID. With no record, the player skips straight to the second
        // hide and the server status refresh.
        if (record != null) {
            // A non-op with a stored record is revoked silently, and the early return skips the
            // second hide and the status refresh for that player.
            if (!VanishManager.isOp(player)) {
                VanishManager.revokeVanishSilently(player);
                return;
            }
            // The stored name follows the player's current name, and the VanishData instance is
            // touched after the field changes.
            record.lastKnownName = VanishRuntime.getName(player);
            VanishData.get(player.field_71133_b).func_76185_a();
            VanishChatPacketFilter.rememberHiddenBroadcastName(player);
            // The vanished state is applied with the record's own spectator flag, so the mode
            // chosen in an earlier session carries over.
            VanishManager.applyVanishedState(player, record.spectator);
            VanishManager.sendStatus(player);
        }

        // This second pass runs after the player's own state has been applied, so both directions
        // of hiding reflect the restored record.
        VanishManager.hideAllVanishedFrom(player);
        VanishManager.refreshServerStatus(player.field_71133_b);
    }

    /**
     * Per-player schedule driven by the field_70173_aa counter: every tick the filter is installed
     * and, for vanished players, the nearby-world suppressions run. Every 20 ticks vanished
     * players are re-hidden from this player. Every 40 ticks state is reapplied, the status is
     * refreshed and distant arrows are restored.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase of server-side EntityPlayerMP ticks counts, so each player does this
        // work once per tick.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K || !(event.player instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) event.player;
        VanishChatPacketFilter.install(player);
        // Every multiple of 40 is also a multiple of 20, so on those ticks both blocks below run
        // and hideAllVanishedFrom is called twice.
        if (player.field_70173_aa % 20 == 0) {
            VanishManager.hideAllVanishedFrom(player);
        }
        if (VanishManager.isVanished(player)) {
            VanishManager.enforceHidden(player);
            // The flag is true only on counts divisible by 20. For example, 20, 40 and 60 give
            // true, and 21 gives false.
            VanishManager.maintainVanishVitals(player, player.field_70173_aa % 20 == 0);
            // The arrow, mob-target and block-trigger passes run every tick while vanished,
            // because anything near the player can change from one tick to the next.
            preventNearbyArrowPickup(player);
            clearNearbyMobTargets(player);
            suppressNearbyBlockTriggers(player);
        }
        if (player.field_70173_aa % 40 == 0) {
            VanishManager.reapplyIfVanished(player);
            VanishManager.hideAllVanishedFrom(player);
            VanishManager.refreshServerStatus(player.field_71133_b);
            // This runs from every player's tick, visible or not. Because the map is shared, each
            // call checks all tracked arrows, not just those near this player, and an arrow can
            // wait up to 40 ticks before being restored.
            restoreDistantArrowPickup(player);
        }
    }

    /**
     * The hidden broadcast name is remembered before the player leaves, and the server status is
     * refreshed for every departing server player, vanished or not.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            EntityPlayerMP player = (EntityPlayerMP) event.player;
            if (VanishManager.isVanished(player)) {
                VanishChatPacketFilter.rememberHiddenBroadcastName(player);
            }
            VanishManager.refreshServerStatus(player.field_71133_b);
        }
    }

    /**
     * Changing dimension and respawning both place the player into a world again, so both go
     * through the same re-entry path.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        handlePlayerWorldReentry(event.player);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        handlePlayerWorldReentry(event.player);
    }

    /**
     * The player's own vanish state is reapplied first. Then every vanished player is hidden from
     * this player, and then this player is hidden from everyone, which is called for visible
     * players too.
     */
    private void handlePlayerWorldReentry(EntityPlayer player) {
        if (!(player instanceof EntityPlayerMP)) {
            return;
        }

        EntityPlayerMP serverPlayer = (EntityPlayerMP) player;
        VanishChatPacketFilter.install(serverPlayer);
        if (VanishManager.isVanished(serverPlayer)) {
            VanishManager.reapplyIfVanished(serverPlayer);
            VanishChatPacketFilter.rememberHiddenBroadcastName(serverPlayer);
        }
        VanishManager.hideAllVanishedFrom(serverPlayer);
        VanishManager.hideFromEveryoneIfVanished(serverPlayer);
        VanishManager.refreshServerStatus(serverPlayer.field_71133_b);
    }

    /**
     * Runs once per server tick in the END phase. It is skipped while FMLCommonHandler reports no
     * server instance.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END && FMLCommonHandler.instance().getMinecraftServerInstance() != null) {
            VanishManager.tickScheduledBroadcasts(FMLCommonHandler.instance().getMinecraftServerInstance());
            VanishChatPacketFilter.purgeExpiredMemory();
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onChat(ServerChatEvent event) {
        // The whole message from a vanished sender is cancelled; no replacement text is sent.
        if (event.getPlayer() != null && VanishManager.isVanished(event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    /**
     * Each handler is tried in a fixed order: foreign vanish commands, then list, then chat-style
     * commands. The first that claims the event ends processing. Only then are parameters scanned.
     * A sender or command that is null, or a sender whose func_184102_h is null, is ignored.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onCommand(CommandEvent event) {
        if (event.getSender() == null || event.getSender().func_184102_h() == null || event.getCommand() == null) {
            return;
        }
        if (handleExternalVanishCommand(event)) {
            return;
        }
        if (handleExternalListCommand(event)) {
            return;
        }
        if (handleVanishedSocialCommand(event)) {
            return;
        }

        // For example, a command like "/tp <name>" whose argument matches a vanished name, as
        // judged by isVanishedName, is cancelled silently with no message to the sender. This
        // applies to any sender, including vanished players and this mod's own VanishCommand.
        String[] parameters = event.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            if (VanishManager.isVanishedName(event.getSender().func_184102_h(), parameters[i])) {
                event.setCanceled(true);
                return;
            }
        }
    }

    /**
     * Takes over vanish commands that belong to other mods, so they drive this mod's state
     * instead. Only player senders are handled. It returns true whenever it has taken the event,
     * including when a non-op is refused.
     */
    private boolean handleExternalVanishCommand(CommandEvent event) {
        ICommand command = event.getCommand();
        // This mod's own VanishCommand is excluded so it keeps running normally instead of being
        // redirected here.
        if (command instanceof VanishCommand || !isVanishCommand(command)
                || !(event.getSender() instanceof EntityPlayerMP)) {
            return false;
        }

        // The event is cancelled before the op check, so a non-op's command never reaches the
        // other mod either. The non-op loses vanish silently.
        event.setCanceled(true);
        EntityPlayerMP player = (EntityPlayerMP) event.getSender();
        if (!VanishManager.isOp(player)) {
            VanishManager.revokeVanishSilently(player);
            return true;
        }
        String[] parameters = event.getParameters();
        // With no arguments the mode is toggle. Only the first argument is read, lowercased, and
        // any extra arguments are ignored.
        String mode = parameters.length == 0 ? "toggle" : parameters[0].toLowerCase();

        if ("on".equals(mode)) {
            VanishManager.setVanished(player, true);
        } else if ("off".equals(mode)) {
            VanishManager.setVanished(player, false);
        } else if ("toggle".equals(mode)) {
            VanishManager.setVanished(player, !VanishManager.isVanished(player));
        } else if ("status".equals(mode)) {
            VanishManager.sendStatus(player);
        } else if ("spectator".equals(mode) || "spec".equals(mode)) {
            VanishManager.setSpectator(player, true);
        } else if ("creative".equals(mode)) {
            VanishManager.setSpectator(player, false);
        } else {
            // Any mode not matched above, for example "/vanish foo", prints this usage line
            // instead of changing state.
            player.func_145747_a(new TextComponentString("/vanish [on|off|toggle|status|spectator|creative]"));
        }

        return true;
    }

    /**
     * Applies only when the sender is a vanished server player. For every other sender it returns
     * false, so the parameter scan in onCommand still runs.
     */
    private boolean handleVanishedSocialCommand(CommandEvent event) {
        if (event.getSender() instanceof EntityPlayerMP &&
                VanishManager.isVanished((EntityPlayerMP) event.getSender())) {
            ICommand command = event.getCommand();
            if (!isSocialCommandName(command.func_71517_b())) {
                return false;
            }
            event.setCanceled(true);
            event.getSender().func_145747_a(new TextComponentString("[Vanish] Chat-style commands are blocked while vanished."));
            return true;
        }
        return false;
    }

    /**
     * Only the command's primary name is compared, case-insensitively; aliases are not consulted
     * here, unlike isVanishCommand.
     */
    private boolean isSocialCommandName(String name) {
        return "msg".equalsIgnoreCase(name) ||
                "tell".equalsIgnoreCase(name) ||
                "w".equalsIgnoreCase(name) ||
                "whisper".equalsIgnoreCase(name) ||
                "r".equalsIgnoreCase(name) ||
                "reply".equalsIgnoreCase(name) ||
                "me".equalsIgnoreCase(name) ||
                "emote".equalsIgnoreCase(name) ||
                "say".equalsIgnoreCase(name) ||
                "broadcast".equalsIgnoreCase(name) ||
                "tellraw".equalsIgnoreCase(name);
    }

    private boolean isVanishCommandName(String name) {
        return "vanish".equalsIgnoreCase(name) ||
                "fevanish".equalsIgnoreCase(name);
    }

    /**
     * Tries four tests in order, and the first one that matches wins: the primary name, then each
     * alias, then a class name containing two fixed substrings, then a reflective primary-alias
     * method. A null command is never treated as a vanish command.
     */
    private boolean isVanishCommand(ICommand command) {
        if (command == null) {
            return false;
        }
        if (isVanishCommandName(command.func_71517_b())) {
            return true;
        }

        // Exceptions thrown while reading aliases are swallowed, so a misbehaving command falls
        // through to the class-name test.
        try {
            List<String> aliases = command.func_71514_a();
            if (aliases != null) {
                for (String alias : aliases) {
                    if (isVanishCommandName(alias)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // The class name is lowercased first, so the substring test ignores case in the package
        // and class name.
        String className = command.getClass().getName().toLowerCase();
        if (className.contains("forgeessentials") && className.contains("commandvanish")) {
            return true;
        }

        return isForgeEssentialsPrimaryVanishAlias(command);
    }

    /**
     * getDeclaredMethod looks only at the command's own class, not its superclasses. Any failure,
     * such as a missing method, access denial or invocation error, gives false. A non-String
     * return also gives false.
     */
    private boolean isForgeEssentialsPrimaryVanishAlias(ICommand command) {
        try {
            Method method = command.getClass().getDeclaredMethod("getPrimaryAlias");
            method.setAccessible(true);
            Object value = method.invoke(command);
            return (value instanceof String) && isVanishCommandName((String) value);
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Any command whose primary name is "list", except this mod's VanishListCommand, is replaced
     * by the filtered list for every sender, whether or not anyone is vanished.
     */
    private boolean handleExternalListCommand(CommandEvent event) {
        ICommand command = event.getCommand();
        if (command instanceof VanishListCommand) {
            return false;
        }
        if (!"list".equalsIgnoreCase(command.func_71517_b())) {
            return false;
        }

        event.setCanceled(true);
        VanishListCommand.sendFilteredList(event.getSender().func_184102_h(), event.getSender(), event.getParameters());
        return true;
    }

    /**
     * When any other player starts tracking a vanished player, the target is hidden from everyone
     * again, passing its func_175149_v value. Then viewer.func_152339_d is called with the target.
     * A player tracking itself is left alone.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onStartTracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof EntityPlayerMP && event.getEntityPlayer() instanceof EntityPlayerMP) {
            EntityPlayerMP target = (EntityPlayerMP) event.getTarget();
            EntityPlayerMP viewer = (EntityPlayerMP) event.getEntityPlayer();
            if (VanishManager.isVanished(target) && !VanishRuntime.getUniqueId(viewer).equals(VanishRuntime.getUniqueId(target))) {
                VanishManager.hideFromEveryone(target, target.func_175149_v());
                viewer.func_152339_d(target);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onVisibility(net.minecraftforge.event.entity.player.PlayerEvent.Visibility event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntityPlayer())) {
            // Forge multiplies the visibility factor by this value, so a factor of zero cancels
            // every other handler's modifier.
            event.modifyVisibility(0.0D);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onItemPickup(EntityItemPickupEvent event) {
        // Item and XP pickups are cancelled outright for vanished server players.
        if (event.getEntityPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntityPlayer())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onXpPickup(PlayerPickupXpEvent event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntityPlayer())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        cancelVanishedEntityInteraction(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        cancelVanishedEntityInteraction(event);
    }

    /**
     * The FAIL result is set even when the event cannot be cancelled, so the interaction at least
     * reports failure.
     */
    private void cancelVanishedEntityInteraction(PlayerInteractEvent event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntityPlayer())) {
            event.setCancellationResult(EnumActionResult.FAIL);
            if (event.isCancelable()) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * The placement-item check runs first and the block check second. Both may mark the same
     * event; doing it twice changes nothing.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        cancelVanishedEntityPlacementUse(event);
        cancelVisibleVanishedBlockUse(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        cancelVisibleVanishedBlockUse(event);
    }

    /**
     * Only blocks in isVisibleInteractionBlock are blocked, so a vanished player can still
     * right-click or left-click other blocks. If the world or position is missing, the event is
     * left untouched.
     */
    private void cancelVisibleVanishedBlockUse(PlayerInteractEvent event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntityPlayer())) {
            if (event.getWorld() == null || event.getPos() == null) {
                return;
            }
            IBlockState state = event.getWorld().func_180495_p(event.getPos());
            if (!isVisibleInteractionBlock(state)) {
                return;
            }
            // Both the block and the item use are denied, so neither the block's reaction nor the
            // held item fires when the event cannot be cancelled.
            denyUse(event, "setUseBlock");
            denyUse(event, "setUseItem");
            event.setCancellationResult(EnumActionResult.FAIL);
            if (event.isCancelable()) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Decided from the held stack alone, whatever block was clicked, so placing these items is
     * blocked anywhere while vanished.
     */
    private void cancelVanishedEntityPlacementUse(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntityPlayer())) {
            ItemStack stack = event.getItemStack();
            if (!isVisibleEntityPlacementItem(stack)) {
                return;
            }
            denyUse(event, "setUseBlock");
            denyUse(event, "setUseItem");
            event.setCancellationResult(EnumActionResult.FAIL);
            if (event.isCancelable()) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Matches substrings of the item's registry name, so modded items also count. For example, any
     * name containing "minecart", "boat" or "armor_stand" returns true. A null or empty stack, or
     * one with no item or registry name, returns false.
     */
    private boolean isVisibleEntityPlacementItem(ItemStack stack) {
        if (stack == null || stack.func_190926_b() || stack.func_77973_b() == null || stack.func_77973_b().getRegistryName() == null) {
            return false;
        }
        String name = stack.func_77973_b().getRegistryName().toString();
        return name.contains("painting") ||
                name.contains("item_frame") ||
                name.contains("armor_stand") ||
                name.contains("boat") ||
                name.contains("minecart");
    }

    /**
     * Looks up a public method with the given name that takes an Event.Result and passes DENY. If
     * the event class has no such method, or the call fails, nothing happens.
     */
    private void denyUse(PlayerInteractEvent event, String methodName) {
        try {
            Method method = event.getClass().getMethod(methodName, Event.Result.class);
            method.invoke(event, Event.Result.DENY);
        } catch (Exception ignored) {
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onItemToss(ItemTossEvent event) {
        if (event.getPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPlayerDrops(PlayerDropsEvent event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntityPlayer())) {
            // Drops are cleared before cancelling, so nothing spills even when the event cannot be
            // cancelled.
            event.getDrops().clear();
            if (event.isCancelable()) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityJoinWorld(EntityJoinWorldEvent event) {
        // Client-side worlds, marked by field_72995_K, are skipped entirely.
        if (event.getWorld().field_72995_K) {
            return;
        }

        if (event.getEntity() instanceof EntityPlayerMP) {
            EntityPlayerMP player = (EntityPlayerMP) event.getEntity();
            // The filter and hiding are set up only when the joining player's field_71135_a is
            // non-null.
            if (player.field_71135_a != null) {
                VanishChatPacketFilter.install(player);
                VanishManager.hideAllVanishedFrom(player);
            }
        }

        // Any projectile whose owner resolves to a vanished player is cancelled here, so it never
        // enters the world.
        if (isProjectileFromVanishedPlayer(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Covers both directions: a vanished attacker is blocked, and so is anyone attacking a
     * vanished player.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onAttackEntity(AttackEntityEvent event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntityPlayer())) {
            event.setCanceled(true);
            return;
        }
        if (event.getTarget() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getTarget())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        if (event.getSource() == null) {
            return;
        }
        // Blocks the event if the victim, the source's func_76346_g entity or the source's
        // func_76364_f entity is a vanished player.
        if (isVanishedPlayer(event.getEntity()) || isVanishedPlayer(event.getSource().func_76346_g()) || isVanishedPlayer(event.getSource().func_76364_f())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingDamage(LivingDamageEvent event) {
        if (event.getSource() == null) {
            return;
        }
        // The same three-way test as onLivingAttack, repeated at the damage stage so damage that
        // gets past the attack event is still blocked.
        if (isVanishedPlayer(event.getEntity()) || isVanishedPlayer(event.getSource().func_76346_g()) || isVanishedPlayer(event.getSource().func_76364_f())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onProjectileImpact(ProjectileImpactEvent event) {
        RayTraceResult hit = event.getRayTraceResult();
        // Only the entity that was hit is checked. Projectiles fired by a vanished player are
        // handled in onEntityJoinWorld instead.
        if (hit != null && isVanishedPlayer(hit.field_72308_g)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingKnockBack(LivingKnockBackEvent event) {
        if (isVanishedPlayer(event.getEntity()) || isVanishedPlayer(event.getAttacker())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingUseItem(LivingEntityUseItemEvent event) {
        // Every cancelable stage of item use is cancelled for a vanished user.
        if (event.isCancelable() && isVanishedPlayer(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityMount(EntityMountEvent event) {
        // Mounting is blocked when either the rider or the mount is a vanished player.
        if ((isVanishedPlayer(event.getEntityMounting()) || isVanishedPlayer(event.getEntityBeingMounted()))
                && event.isCancelable()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMinecartCollision(MinecartCollisionEvent event) {
        if (isVanishedPlayer(event.getCollider()) && event.isCancelable()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onFarmlandTrample(BlockEvent.FarmlandTrampleEvent event) {
        if (event.getEntity() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Any entity placing a block is checked, not only players, but only vanished server players
     * are blocked.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntityBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (isVanishedPlayer(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockEvent.PlaceEvent event) {
        if (event.getPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMultiBlockPlace(BlockEvent.MultiPlaceEvent event) {
        if (event.getPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onSleep(PlayerSleepInBedEvent event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntityPlayer())) {
            // Setting a result rather than cancelling refuses the bed with the OTHER_PROBLEM
            // outcome.
            event.setResult(EntityPlayer.SleepResult.OTHER_PROBLEM);
        }
    }

    /**
     * The event is not cancelled. Instead, the mob's target is cleared through func_70624_b(null),
     * and only for EntityLiving mobs.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobTarget(LivingSetAttackTargetEvent event) {
        if (event.getTarget() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getTarget())
                && event.getEntityLiving() instanceof EntityLiving) {
            ((EntityLiving) event.getEntityLiving()).func_70624_b(null);
        }
    }

    /**
     * Natural spawn checks are denied through the event result, while special spawns below are
     * cancelled, because each event type signals refusal its own way.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onMobSpawn(LivingSpawnEvent.CheckSpawn event) {
        if (shouldSuppressMobSpawn(event.getWorld(), event.getX(), event.getY(), event.getZ())) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onSpecialMobSpawn(LivingSpawnEvent.SpecialSpawn event) {
        if (shouldSuppressMobSpawn(event.getWorld(), event.getX(), event.getY(), event.getZ())) {
            event.setCanceled(true);
        }
    }

    /**
     * Suppresses a spawn only on the server, only when the spot is within the radius of a vanished
     * player and not within the same radius of any visible player. For example, a mob spawning
     * near a lone vanished player is stopped, but it spawns normally if a visible player is also
     * nearby.
     */
    private boolean shouldSuppressMobSpawn(World world, double x, double y, double z) {
        return !world.field_72995_K
                && VanishManager.isNearVanished(world.func_73046_m(), world.field_73011_w.getDimension(), x, y, z, VanishManager.MOB_SPAWN_HIDE_RADIUS_SQ)
                && !VanishManager.isNearVisiblePlayer(world.func_73046_m(), world.field_73011_w.getDimension(), x, y, z, VanishManager.MOB_SPAWN_HIDE_RADIUS_SQ);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onEntitySound(PlaySoundAtEntityEvent event) {
        if (event.getEntity() instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) event.getEntity())) {
            // The volume is zeroed and the sound nulled, so the entity sound plays silently or not
            // at all.
            event.setVolume(0.0F);
            event.setSound(null);
        }
    }

    /**
     * Every arrow within 1.25 blocks of the player's box is forced to DISALLOWED. Its first-seen
     * status is saved so it can be restored once no vanished player is nearby.
     */
    private void preventNearbyArrowPickup(EntityPlayerMP player) {
        AxisAlignedBB area = VanishRuntime.getEntityBoundingBox(player).func_186662_g(1.25D);
        for (Entity entity : player.field_70170_p.func_72839_b(player, area)) {
            if (entity instanceof EntityArrow) {
                EntityArrow arrow = (EntityArrow) entity;
                UUID uuid = VanishRuntime.getUniqueId(arrow);
                if (!arrowPickupStatus.containsKey(uuid)) {
                    arrowPickupStatus.put(uuid, arrow.field_70251_a);
                }
                arrow.field_70251_a = EntityArrow.PickupStatus.DISALLOWED;
            }
        }
    }

    /**
     * An arrow that no longer resolves by UUID is dropped without any restore. A live arrow
     * regains its saved status only when isArrowNearVanished is false, and then its entry is
     * removed.
     */
    private void restoreDistantArrowPickup(EntityPlayerMP player) {
        Iterator<Map.Entry<UUID, EntityArrow.PickupStatus>> iterator = arrowPickupStatus.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, EntityArrow.PickupStatus> entry = iterator.next();
            Entity entity = player.field_71133_b.func_175576_a(entry.getKey());
            if (!(entity instanceof EntityArrow)) {
                iterator.remove();
                continue;
            }
            if (!isArrowNearVanished((EntityArrow) entity)) {
                ((EntityArrow) entity).field_70251_a = entry.getValue();
                iterator.remove();
            }
        }
    }

    /**
     * Passes 2.0D as the radius to isNearVanished. An arrow without a world or server counts as
     * not near, so it is restored.
     */
    private boolean isArrowNearVanished(EntityArrow arrow) {
        if (arrow.field_70170_p == null || arrow.field_70170_p.func_73046_m() == null) {
            return false;
        }
        return VanishManager.isNearVanished(arrow.field_70170_p.func_73046_m(), arrow.field_71093_bK,
                arrow.field_70165_t, arrow.field_70163_u, arrow.field_70161_v, 2.0D);
    }

    /**
     * The search box reaches 48 blocks out horizontally and 32 blocks vertically. Mobs whose
     * func_70638_az is a vanished player lose that target, and func_75499_g is called on their
     * navigator.
     */
    private void clearNearbyMobTargets(EntityPlayerMP player) {
        AxisAlignedBB area = VanishRuntime.getEntityBoundingBox(player).func_72314_b(48.0D, 32.0D, 48.0D);
        for (EntityLiving living : player.field_70170_p.func_72872_a(EntityLiving.class, area)) {
            if (isVanishedPlayer(living.func_70638_az())) {
                living.func_70624_b(null);
                living.func_70661_as().func_75499_g();
            }
        }
    }

    /**
     * The player's box is grown slightly and the minimum y is lowered by one, so the block under
     * the feet is also scanned. For example, with feet at y 64.0 the box minimum is 63.75, which
     * floors to 63, minus 1 gives 62.
     */
    private void suppressNearbyBlockTriggers(EntityPlayerMP player) {
        AxisAlignedBB area = VanishRuntime.getEntityBoundingBox(player).func_72314_b(0.35D, 0.25D, 0.35D);
        BlockPos min = new BlockPos(Math.floor(area.field_72340_a), Math.floor(area.field_72338_b) - 1, Math.floor(area.field_72339_c));
        BlockPos max = new BlockPos(Math.floor(area.field_72336_d), Math.floor(area.field_72337_e), Math.floor(area.field_72334_f));

        for (BlockPos pos : BlockPos.func_177980_a(min, max)) {
            suppressBlockTrigger(player.field_70170_p, pos);
        }
    }

    /**
     * The if-else chain handles at most one block kind per position, writing the reset state with
     * flag 3. A powered tripwire is also followed out to its hooks.
     */
    private void suppressBlockTrigger(World world, BlockPos pos) {
        IBlockState state = world.func_180495_p(pos);
        if (state.func_177230_c() instanceof BlockPressurePlate && state.func_177229_b(BlockPressurePlate.field_176580_a)) {
            world.func_180501_a(pos, state.func_177226_a(BlockPressurePlate.field_176580_a, false), 3);
        } else if (state.func_177230_c() instanceof BlockPressurePlateWeighted && state.func_177229_b(BlockPressurePlateWeighted.field_176579_a) > 0) {
            world.func_180501_a(pos, state.func_177226_a(BlockPressurePlateWeighted.field_176579_a, 0), 3);
        } else if (state.func_177230_c() instanceof BlockTripWire && state.func_177229_b(BlockTripWire.field_176293_a)) {
            world.func_180501_a(pos, state.func_177226_a(BlockTripWire.field_176293_a, false), 3);
            resetTripwireHooks(world, pos);
        } else if (state.func_177230_c() instanceof BlockTripWireHook && state.func_177229_b(BlockTripWireHook.field_176263_b)) {
            world.func_180501_a(pos, state.func_177226_a(BlockTripWireHook.field_176263_b, false), 3);
        } else if (state.func_177230_c() == Blocks.field_150439_ay) {
            world.func_180501_a(pos, Blocks.field_150450_ax.func_176223_P(), 3);
        }
    }

    /**
     * Listed block classes match by type. Others match by substrings of their registry name, so
     * modded or differently named blocks containing "barrel" or "dripleaf", for example, also
     * count. A block without a registry name is not matched.
     */
    private boolean isVisibleInteractionBlock(IBlockState state) {
        Block block = state.func_177230_c();
        if (block instanceof BlockButton
                || block instanceof BlockDoor
                || block instanceof BlockFenceGate
                || block instanceof BlockLever
                || block instanceof BlockNote
                || block instanceof BlockChest
                || block instanceof BlockEnderChest
                || block instanceof BlockShulkerBox
                || block instanceof BlockPressurePlate
                || block instanceof BlockPressurePlateWeighted
                || block instanceof BlockTrapDoor
                || block instanceof BlockTripWire
                || block instanceof BlockTripWireHook
                || block == Blocks.field_150450_ax
                || block == Blocks.field_150439_ay) {
            return true;
        }
        ResourceLocation registryName = block.getRegistryName();
        if (registryName == null) {
            return false;
        }
        String name = registryName.toString();
        return name.contains("turtle_egg")
                || name.contains("dripleaf")
                || name.contains("barrel")
                || name.contains("sculk_sensor")
                || name.contains("sculk_shrieker");
    }

    /**
     * Searches all four horizontal directions from the wire, because a hook may lie on either side
     * along either axis.
     */
    private void resetTripwireHooks(World world, BlockPos wirePos) {
        resetTripwireHooks(world, wirePos, EnumFacing.NORTH);
        resetTripwireHooks(world, wirePos, EnumFacing.SOUTH);
        resetTripwireHooks(world, wirePos, EnumFacing.WEST);
        resetTripwireHooks(world, wirePos, EnumFacing.EAST);
    }

    /**
     * Steps up to 42 blocks, skipping tripwire blocks. The first non-wire block ends the walk, and
     * it is reset only if it is a hook with the flag set. For example, wire at distances 1 to 3
     * and a hook at 4 resets that hook; stone at 2 stops the walk with no change.
     */
    private void resetTripwireHooks(World world, BlockPos wirePos, EnumFacing direction) {
        for (int distance = 1; distance <= 42; ++distance) {
            BlockPos pos = wirePos.func_177967_a(direction, distance);
            IBlockState state = world.func_180495_p(pos);
            if (state.func_177230_c() instanceof BlockTripWire) {
                continue;
            }
            if (state.func_177230_c() instanceof BlockTripWireHook && state.func_177229_b(BlockTripWireHook.field_176263_b)) {
                world.func_180501_a(pos, state.func_177226_a(BlockTripWireHook.field_176263_b, false), 3);
            }
            break;
        }
    }

    private boolean isVanishedPlayer(Entity entity) {
        // Null and any non-EntityPlayerMP entity give false, because instanceof fails on them.
        return entity instanceof EntityPlayerMP && VanishManager.isVanished((EntityPlayerMP) entity);
    }

    /**
     * Known projectile types read their owner directly, and the first type that matches decides.
     * Anything else falls back to name-based detection and reflective owner lookup.
     */
    private boolean isProjectileFromVanishedPlayer(Entity entity) {
        if (entity instanceof EntityArrow) {
            return isVanishedPlayer(((EntityArrow) entity).field_70250_c);
        }
        if (entity instanceof EntityThrowable) {
            return isVanishedPlayer(((EntityThrowable) entity).func_85052_h());
        }
        if (entity instanceof EntityFishHook) {
            return isVanishedPlayer(((EntityFishHook) entity).func_190619_l());
        }
        if (entity instanceof EntityFireball) {
            return isVanishedPlayer(((EntityFireball) entity).field_70235_a);
        }
        if (entity instanceof EntityFireworkRocket) {
            return isVanishedPlayer(getBoostedFireworkEntity((EntityFireworkRocket) entity));
        }
        return isReflectivelyOwnedProjectileFromVanishedPlayer(entity);
    }

    private Entity getBoostedFireworkEntity(EntityFireworkRocket firework) {
        try {
            if (fireworkBoostedEntityField == null) {
                // The field is looked up by both listed names and then cached in the static field
                // for later fireworks.
                fireworkBoostedEntityField = ReflectionHelper.findField(EntityFireworkRocket.class, "boostedEntity", "field_191513_e");
            }
            Object value = fireworkBoostedEntityField.get(firework);
            return value instanceof Entity ? (Entity) value : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only entities whose class name looks like a projectile are checked. Then the owner is looked
     * for through getter methods first and fields second, and the first vanished player found
     * blocks the entity.
     */
    private boolean isReflectivelyOwnedProjectileFromVanishedPlayer(Entity entity) {
        if (entity == null || !looksLikeProjectileEntity(entity)) {
            return false;
        }
        return isVanishedPlayer(getEntityOwnerByMethod(entity)) || isVanishedPlayer(getEntityOwnerByField(entity));
    }

    /**
     * Lowercased class-name substrings. For example, any class whose name contains "spear" or
     * "thrown" counts, as does any name containing "projectile".
     */
    private boolean looksLikeProjectileEntity(Entity entity) {
        String name = entity.getClass().getName().toLowerCase();
        return name.contains("projectile")
                || name.contains("arrow")
                || name.contains("bolt")
                || name.contains("dart")
                || name.contains("spear")
                || name.contains("trident")
                || name.contains("throwable")
                || name.contains("thrown");
    }

    /**
     * Uses getMethod, so only public methods, inherited ones included, are tried. Names are tried
     * in order. A method that is missing, throws, or returns a non-Entity value is skipped, and
     * null is returned when none fit.
     */
    private Entity getEntityOwnerByMethod(Entity entity) {
        String[] methodNames = {"getThrower", "getOwner", "getOwnerEntity", "getShooter", "getShootingEntity"};
        for (String methodName : methodNames) {
            try {
                Method method = entity.getClass().getMethod(methodName);
                Object value = method.invoke(entity);
                if (value instanceof Entity) {
                    return (Entity) value;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Walks from the entity's own class up through its Entity superclasses, reading declared
     * fields of each, and stops above Entity. The first field holding an Entity wins, so a
     * subclass field shadows one of the same name in a superclass.
     */
    private Entity getEntityOwnerByField(Entity entity) {
        String[] fieldNames = {"shootingEntity", "thrower", "owner", "ownerEntity", "throwingEntity"};
        Class<?> type = entity.getClass();
        while (type != null && Entity.class.isAssignableFrom(type)) {
            for (String fieldName : fieldNames) {
                try {
                    Field field = type.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    Object value = field.get(entity);
                    if (value instanceof Entity) {
                        return (Entity) value;
                    }
                } catch (Exception ignored) {
                }
            }
            type = type.getSuperclass();
        }
        return null;
    }
}
