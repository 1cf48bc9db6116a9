/*
 * Keeps server operators hidden from other players and from player listings, and puts them back
 * when they leave vanish. setVanished, setSpectator and toggleSpectator check op status and update
 * the per-UUID record in VanishData. They then apply state through applyVanishedState,
 * enforceHidden and hideFromEveryone, while restoreVisibleState and showToEveryone undo it. The
 * other public helpers answer queries from other hooks: whether a player, name, UUID string or
 * position belongs to a vanished player, plus filtered player names, profiles, counts and server
 * status lists. A static map of pending join and leave messages is counted down by
 * tickScheduledBroadcasts, and reflected fields are looked up once and cached in static fields.
 */
package com.obnevio.adminvanish;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.ServerStatusResponse;
import net.minecraft.network.play.server.SPacketDestroyEntities;
import net.minecraft.network.play.server.SPacketPlayerListItem;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.FoodStats;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.GameType;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

public final class VanishManager
{
    /**
     * Squared distances, compared against squared player distances so no square root is needed: 36
     * is a radius of 6 blocks, 1024 of 32 and 16384 of 128.
     */
    public static final double PACKET_HIDE_RADIUS_SQ = 36.0D;
    public static final double BLOCK_ACTION_HIDE_RADIUS_SQ = 1024.0D;
    public static final double EFFECT_HIDE_RADIUS_SQ = 1024.0D;
    public static final double MOB_SPAWN_HIDE_RADIUS_SQ = 16384.0D;

    /**
     * Join or leave messages waiting to be sent, keyed by player UUID, so scheduling again for the
     * same player replaces the earlier entry; only tickScheduledBroadcasts removes entries.
     */
    private static final Map<UUID, PendingBroadcast> pendingBroadcasts = new HashMap<UUID, PendingBroadcast>();
    /**
     * Reflected fields are looked up on first use and reused afterwards; while a lookup keeps
     * failing the field stays null and the lookup is retried on the next call.
     */
    private static Field foodSaturationLevelField;
    private static Field foodExhaustionLevelField;
    private static Field playerAdvancementsPlayerField;

    private VanishManager()
    {
    }

    /**
     * Reads the stored vanish record by UUID, so the answer does not depend on the player's
     * current flags or game mode.
     */
    public static boolean isVanished(EntityPlayerMP player)
    {
        return VanishData.get(player.field_71133_b).isVanished(VanishRuntime.getUniqueId(player));
    }

    /**
     * True when the server's player list grants this profile operator command rights; every toggle
     * checks this first and strips vanish from a player who no longer passes.
     */
    public static boolean isOp(EntityPlayerMP player)
    {
        return player.field_71133_b.func_184103_al().func_152596_g(VanishRuntime.getGameProfile(player));
    }

    /**
     * A request matching the current state only reports status, and a player who is not an op
     * loses any vanish instead, whatever was requested.
     */
    public static void setVanished(EntityPlayerMP player, boolean vanished)
    {
        VanishData data = VanishData.get(player.field_71133_b);
        UUID uuid = VanishRuntime.getUniqueId(player);
        boolean alreadyVanished = data.isVanished(uuid);

        if (!isOp(player))
        {
            revokeVanishSilently(player);
            return;
        }

        if (vanished && !alreadyVanished)
        {
            // The game type is read before anything changes because the record keeps it for
            // restoring on unvanish.
            closeOpenContainer(player);
            GameType previous = player.field_71134_c.func_73081_b();
            VanishData.VanishRecord record = data.vanish(uuid, previous);
            record.lastKnownName = VanishRuntime.getName(player);
            // The record's previous-state fields are filled here, before applyVanishedState
            // changes the player, and a fresh vanish always starts in creative rather than
            // spectator.
            record.capturePreviousState(player);
            record.spectator = false;
            // Marks the saved data dirty so the new record is written out.
            data.func_76185_a();
            applyVanishedState(player, false);
            maintainVanishVitals(player, true);
            refreshServerStatus(player.field_71133_b);
            // Other players get an ordinary leave message, matching the player's removal from
            // their tab lists.
            broadcastVanishMessage(player, false);
            sendAdminMessage(player, "Vanish enabled. You are hidden from the tab list and in creative. Press , to toggle spectator.");
        }
        else if (!vanished && alreadyVanished)
        {
            // unvanish removes and returns the stored record, whose saved game type and flags are
            // then put back.
            VanishData.VanishRecord record = data.unvanish(uuid);
            restoreVisibleState(player, record);
            restoreChunkWatching(player);
            refreshServerStatus(player.field_71133_b);
            syncClientVanishState(player, false);
            // The join message is queued instead of sent now: with 2 ticks it goes out on the
            // second call to tickScheduledBroadcasts, after restoreVisibleState has already
            // re-added the player to tab lists.
            scheduleVanishMessage(player, true, 2);
            sendAdminMessage(player, "Vanish disabled.");
        }
        else
        {
            sendStatus(player);
        }
    }

    public static void sendStatus(EntityPlayerMP player)
    {
        if (isVanished(player))
        {
            sendAdminMessage(player, "Vanish is enabled. Press , to toggle spectator/creative while vanished.");
        }
        else
        {
            sendAdminMessage(player, "Vanish is disabled.");
        }
    }

    /**
     * Switches a vanished op between spectator and creative and saves the choice in the record,
     * which reapplyIfVanished later enforces.
     */
    public static void setSpectator(EntityPlayerMP player, boolean spectator)
    {
        VanishData data = VanishData.get(player.field_71133_b);
        VanishData.VanishRecord record = data.getRecord(VanishRuntime.getUniqueId(player));

        if (!isOp(player))
        {
            revokeVanishSilently(player);
            return;
        }

        if (record == null)
        {
            sendAdminMessage(player, "Use /vanish first, then switch spectator mode.");
            return;
        }

        closeOpenContainer(player);
        record.spectator = spectator;
        data.func_76185_a();
        applyVanishedState(player, spectator);
        sendAdminMessage(player, spectator ? "Spectator mode enabled." : "Regular creative mode enabled.");
    }

    /**
     * Op status is checked before any data is read, so a demoted player is stripped even when they
     * have no record; setSpectator repeats the check.
     */
    public static void toggleSpectator(EntityPlayerMP player)
    {
        if (!isOp(player))
        {
            revokeVanishSilently(player);
            return;
        }

        VanishData data = VanishData.get(player.field_71133_b);
        VanishData.VanishRecord record = data.getRecord(VanishRuntime.getUniqueId(player));

        if (record == null)
        {
            sendAdminMessage(player, "Use /vanish first. The , key toggles spectator only while vanished.");
            return;
        }

        setSpectator(player, !record.spectator);
    }

    /**
     * Order matters: the game type is set first, enforceHidden then reapplies the hidden flags,
     * other clients drop the player, and this player's client is told last that it is vanished.
     */
    public static void applyVanishedState(EntityPlayerMP player, boolean spectator)
    {
        closeOpenContainer(player);
        suppressChunkWatching(player);

        if (spectator)
        {
            setVanillaGameType(player, GameType.SPECTATOR);
        }
        else
        {
            setVanillaGameType(player, GameType.CREATIVE);
        }

        enforceHidden(player);
        hideFromEveryone(player, spectator);
        syncClientVanishState(player, true);
    }

    /**
     * Re-enforces a stored vanish piece by piece: hidden flags, no-clip, the game type only when
     * it differs from the record, vitals, and hiding from viewers. Players without a record are
     * left alone, and a recorded player who is no longer an op is revoked.
     */
    public static void reapplyIfVanished(EntityPlayerMP player)
    {
        VanishData.VanishRecord record = VanishData.get(player.field_71133_b).getRecord(VanishRuntime.getUniqueId(player));
        if (record != null)
        {
            if (!isOp(player))
            {
                revokeVanishSilently(player);
                return;
            }

            enforceHidden(player);
            suppressChunkWatching(player);
            player.field_70145_X = record.spectator;

            if (record.spectator && player.field_71134_c.func_73081_b() != GameType.SPECTATOR)
            {
                setVanillaGameType(player, GameType.SPECTATOR);
            }
            else if (!record.spectator && player.field_71134_c.func_73081_b() != GameType.CREATIVE)
            {
                setVanillaGameType(player, GameType.CREATIVE);
            }

            maintainVanishVitals(player, true);
            hideFromEveryone(player, record.spectator);
        }
    }

    /**
     * A collision reduction of 1.0 scales pushes between this player and other entities to zero;
     * disable-damage and invulnerability are both set, and the changed abilities are sent to the
     * client last.
     */
    public static void enforceHidden(EntityPlayerMP player)
    {
        VanishRuntime.setInvisible(player, true);
        VanishRuntime.setSilent(player, true);
        VanishRuntime.setGlowing(player, false);
        player.field_70144_Y = 1.0F;
        player.field_71075_bZ.field_75102_a = true;
        VanishRuntime.setEntityInvulnerable(player, true);
        player.func_71016_p();
    }

    /**
     * Sets food level and saturation to 20, clears exhaustion and puts out fire, so hunger and
     * burning do not build up between calls; the flag also passes the player to
     * SimpleDifficultyBridge.
     */
    public static void maintainVanishVitals(EntityPlayerMP player, boolean includeModdedVitals)
    {
        VanishRuntime.getFoodStats(player).func_75114_a(20);
        keepFoodSaturated(VanishRuntime.getFoodStats(player));
        VanishRuntime.extinguish(player);

        if (includeModdedVitals)
        {
            SimpleDifficultyBridge.keepComfortable(player);
        }
    }

    /**
     * Writes saturation and exhaustion by reflection; any failure is swallowed and leaves both
     * values as they were.
     */
    private static void keepFoodSaturated(FoodStats foodStats)
    {
        try
        {
            if (foodSaturationLevelField == null)
            {
                foodSaturationLevelField = ReflectionHelper.findField(FoodStats.class, "foodSaturationLevel", "field_75125_b");
            }

            if (foodExhaustionLevelField == null)
            {
                foodExhaustionLevelField = ReflectionHelper.findField(FoodStats.class, "foodExhaustionLevel", "field_75126_c");
            }

            foodSaturationLevelField.setFloat(foodStats, 20.0F);
            foodExhaustionLevelField.setFloat(foodStats, 0.0F);
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Drops vanish without a chat message and always resets to survival, whatever the game type
     * was before vanishing. The stored record is discarded unread. A player without a record holds
     * no vanish and is left as they are.
     */
    public static void revokeVanishSilently(EntityPlayerMP player)
    {
        VanishData data = VanishData.get(player.field_71133_b);
        if (data.unvanish(VanishRuntime.getUniqueId(player)) == null)
        {
            return;
        }
        // Each hidden flag and both flight abilities are cleared outright after the survival
        // switch, then the player is shown again and their client is told vanish is off.
        VanishRuntime.setInvisible(player, false);
        VanishRuntime.setSilent(player, false);
        player.field_70145_X = false;
        player.field_70144_Y = 0.0F;
        VanishRuntime.setEntityInvulnerable(player, false);
        player.func_71033_a(GameType.SURVIVAL);
        player.field_71075_bZ.field_75102_a = false;
        player.field_71075_bZ.field_75100_b = false;
        player.field_71075_bZ.field_75101_c = false;
        player.func_71016_p();
        showToEveryone(player);
        syncClientVanishState(player, false);
        refreshServerStatus(player.field_71133_b);
    }

    /**
     * With a null record the player falls back to survival with every flag off, and otherwise each
     * saved value returns. Flying is restored only if flight was also allowed, so a saved isFlying
     * of true with allowFlying false gives false.
     */
    public static void restoreVisibleState(EntityPlayerMP player, VanishData.VanishRecord record)
    {
        player.func_71033_a(record == null ? GameType.SURVIVAL : record.previousGameType());
        VanishRuntime.setInvisible(player, record != null && record.previousInvisible);
        VanishRuntime.setGlowing(player, record != null && record.previousGlowing);
        VanishRuntime.setSilent(player, record != null && record.previousSilent);
        player.field_70145_X = record != null && record.previousNoClip;
        player.field_70144_Y = record == null ? 0.0F : record.previousCollisionReduction;
        VanishRuntime.setEntityInvulnerable(player, record != null && record.previousInvulnerable);

        if (record != null)
        {
            player.field_71075_bZ.field_75102_a = record.previousDisableDamage;
            player.field_71075_bZ.field_75101_c = record.previousAllowFlying;
            player.field_71075_bZ.field_75100_b = record.previousIsFlying && record.previousAllowFlying;
        }

        player.func_71016_p();
        showToEveryone(player);
    }

    /**
     * Hides every online vanished player from one viewer; records whose player is offline are
     * skipped, and a vanished viewer is never hidden from itself.
     */
    public static void hideAllVanishedFrom(EntityPlayerMP viewer)
    {
        MinecraftServer server = viewer.field_71133_b;
        for (VanishData.VanishRecord record : VanishData.get(server).getRecords())
        {
            EntityPlayerMP vanished = server.func_184103_al().func_177451_a(record.uuid);
            if (vanished != null && !VanishRuntime.getUniqueId(viewer).equals(VanishRuntime.getUniqueId(vanished)))
            {
                hideVanishedFromViewer(vanished, viewer);
            }
        }
    }

    /**
     * Sends hide packets about this player to every other online player.
     */
    public static void hideFromEveryone(EntityPlayerMP vanished, boolean spectator)
    {
        for (EntityPlayerMP viewer : vanished.field_71133_b.func_184103_al().func_181057_v())
        {
            if (!VanishRuntime.getUniqueId(viewer).equals(VanishRuntime.getUniqueId(vanished)))
            {
                hideVanishedFromViewer(vanished, viewer);
            }
        }
    }

    /**
     * Accepts null and non-vanished players, doing nothing for them.
     */
    public static void hideFromEveryoneIfVanished(EntityPlayerMP player)
    {
        if (player != null && isVanished(player))
        {
            hideFromEveryone(player, player.func_175149_v());
        }
    }

    /**
     * Sends the viewer a tab-list removal and an entity destroy for the vanished player, then also
     * passes the player to the viewer's own entity-removal call.
     */
    private static void hideVanishedFromViewer(EntityPlayerMP vanished, EntityPlayerMP viewer)
    {
        viewer.field_71135_a.func_147359_a(new SPacketPlayerListItem(SPacketPlayerListItem.Action.REMOVE_PLAYER, vanished));
        viewer.field_71135_a.func_147359_a(new SPacketDestroyEntities(VanishRuntime.getEntityId(vanished)));
        viewer.func_152339_d(vanished);
    }

    public static boolean isVisiblePlayer(EntityPlayerMP player)
    {
        return player != null && !isVanished(player);
    }

    /**
     * Any stored record counts, whether or not its player is online; the filters below use this as
     * an early exit.
     */
    public static boolean hasVanishedPlayers(MinecraftServer server)
    {
        return server != null && !VanishData.get(server).getRecords().isEmpty();
    }

    /**
     * Each record is matched four ways: the whole value as that record's UUID string, or any token
     * of the value against the online name, the last known name or the profile-cache name. Tokens
     * let free text match, so "[Admin] Bob_1 joined" yields admin, bob_1 and joined, and it
     * matches a record named Bob_1 regardless of case.
     */
    public static boolean isVanishedName(MinecraftServer server, String value)
    {
        if (server == null || value == null)
        {
            return false;
        }

        List<String> identityTokens = getIdentityTokens(value);

        for (VanishData.VanishRecord record : VanishData.get(server).getRecords())
        {
            if (isVanishedUuidString(record.uuid, value))
            {
                return true;
            }

            EntityPlayerMP vanished = server.func_184103_al().func_177451_a(record.uuid);
            if (vanished != null && containsIdentityToken(identityTokens, VanishRuntime.getName(vanished)))
            {
                return true;
            }

            if (record.lastKnownName != null && record.lastKnownName.length() > 0
                && containsIdentityToken(identityTokens, record.lastKnownName))
            {
                return true;
            }

            GameProfile cachedProfile = server.func_152358_ax().func_152652_a(record.uuid);
            if (cachedProfile != null && cachedProfile.getName() != null
                && containsIdentityToken(identityTokens, cachedProfile.getName()))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * After trimming and lowercasing, both the hyphenated 36-character form and the 32-character
     * form without hyphens match, and blank input is false.
     */
    public static boolean isVanishedUuidString(UUID uuid, String value)
    {
        if (uuid == null || value == null)
        {
            return false;
        }

        String normalized = value.trim().toLowerCase();
        if (normalized.length() == 0)
        {
            return false;
        }

        String hyphenated = uuid.toString().toLowerCase();
        String compact = hyphenated.replace("-", "");
        return normalized.equals(hyphenated) || normalized.equals(compact);
    }

    /**
     * Splits on every character that is not a name or UUID character and lowercases as it goes, so
     * runs of separators give no empty tokens; "a, b--c" yields a and b--c because hyphens are
     * kept.
     */
    private static List<String> getIdentityTokens(String value)
    {
        List<String> tokens = new ArrayList<String>();
        StringBuilder token = new StringBuilder();

        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (isIdentityCharacter(c))
            {
                token.append(Character.toLowerCase(c));
            }
            else if (token.length() > 0)
            {
                tokens.add(token.toString());
                token.setLength(0);
            }
        }

        if (token.length() > 0)
        {
            tokens.add(token.toString());
        }

        return tokens;
    }

    /**
     * Only ASCII letters, digits, underscore and hyphen count, and the hyphen keeps a hyphenated
     * UUID together as one token.
     */
    private static boolean isIdentityCharacter(char c)
    {
        return (c >= 'a' && c <= 'z')
            || (c >= 'A' && c <= 'Z')
            || (c >= '0' && c <= '9')
            || c == '_'
            || c == '-';
    }

    /**
     * Tokens are already lowercase, so only the expected name is lowercased, and a null name never
     * matches.
     */
    private static boolean containsIdentityToken(List<String> tokens, String expected)
    {
        if (expected == null)
        {
            return false;
        }

        String normalized = expected.toLowerCase();
        for (String token : tokens)
        {
            if (token.equals(normalized))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Only online vanished players in the given dimension are checked; the radius is squared like
     * the constants above, and a distance exactly on the boundary counts as near.
     */
    public static boolean isNearVanished(MinecraftServer server, int dimension, double x, double y, double z, double radiusSq)
    {
        if (server == null)
        {
            return false;
        }

        for (VanishData.VanishRecord record : VanishData.get(server).getRecords())
        {
            EntityPlayerMP vanished = server.func_184103_al().func_177451_a(record.uuid);
            if (vanished != null && vanished.field_71093_bK == dimension && VanishRuntime.getDistanceSq(vanished, x, y, z) <= radiusSq)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * The reverse test: true when any online player who is not vanished is in the dimension and
     * within the squared radius.
     */
    public static boolean isNearVisiblePlayer(MinecraftServer server, int dimension, double x, double y, double z, double radiusSq)
    {
        if (server == null)
        {
            return false;
        }

        for (EntityPlayerMP player : server.func_184103_al().func_181057_v())
        {
            if (!isVanished(player)
                && player.field_71093_bK == dimension
                && VanishRuntime.getDistanceSq(player, x, y, z) <= radiusSq)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Measures from the block centre, so pos (10, 64, -3) becomes (10.5, 64.5, -2.5); a null pos
     * gives false.
     */
    public static boolean isNearVanished(MinecraftServer server, int dimension, BlockPos pos, double radiusSq)
    {
        return pos != null && isNearVanished(server, dimension, pos.func_177958_n() + 0.5D, pos.func_177956_o() + 0.5D, pos.func_177952_p() + 0.5D, radiusSq);
    }

    /**
     * Rebuilds the status player sample so pings show only visible players. It counts first to
     * size the array and then fills it using the same test, so 5 online with 2 vanished gives a
     * count of 3 and 3 profiles, with the maximum unchanged. Nothing happens while the status has
     * no player section.
     */
    public static void refreshServerStatus(MinecraftServer server)
    {
        ServerStatusResponse response = server.func_147134_at();
        ServerStatusResponse.Players current = response.func_151318_b();
        if (current == null)
        {
            return;
        }

        int visible = 0;
        for (EntityPlayerMP player : server.func_184103_al().func_181057_v())
        {
            if (!isVanished(player))
            {
                visible++;
            }
        }

        ServerStatusResponse.Players players = new ServerStatusResponse.Players(current.func_151332_a(), visible);
        GameProfile[] profiles = new GameProfile[visible];
        int index = 0;

        for (EntityPlayerMP player : server.func_184103_al().func_181057_v())
        {
            if (!isVanished(player))
            {
                profiles[index++] = VanishRuntime.getGameProfile(player);
            }
        }

        players.func_151330_a(profiles);
        response.func_151319_a(players);
        // Forces the cached status text to be rebuilt from the new values.
        response.invalidateJson();
    }

    /**
     * Each name goes through isVanishedName, so free text naming a vanished player is dropped as
     * well; the same array comes back when nothing was removed.
     */
    public static String[] filterOnlinePlayerNames(PlayerList playerList, String[] names)
    {
        if (playerList == null || names == null)
        {
            return names;
        }

        MinecraftServer server = playerList.func_72365_p();
        if (!hasVanishedPlayers(server))
        {
            return names;
        }

        List<String> visibleNames = new ArrayList<String>();
        for (String name : names)
        {
            if (!isVanishedName(server, name))
            {
                visibleNames.add(name);
            }
        }

        return visibleNames.size() == names.length ? names : visibleNames.toArray(new String[visibleNames.size()]);
    }

    /**
     * Filters by profile UUID only, keeps null entries, and returns the original array when
     * nothing was removed.
     */
    public static GameProfile[] filterOnlinePlayerProfiles(PlayerList playerList, GameProfile[] profiles)
    {
        if (playerList == null || profiles == null)
        {
            return profiles;
        }

        MinecraftServer server = playerList.func_72365_p();
        if (!hasVanishedPlayers(server))
        {
            return profiles;
        }

        List<GameProfile> visibleProfiles = new ArrayList<GameProfile>();
        for (GameProfile profile : profiles)
        {
            if (profile == null || !VanishData.get(server).isVanished(profile.getId()))
            {
                visibleProfiles.add(profile);
            }
        }

        return visibleProfiles.size() == profiles.length ? profiles : visibleProfiles.toArray(new GameProfile[visibleProfiles.size()]);
    }

    /**
     * Once any record exists, the incoming count is ignored and recomputed from online players who
     * are not vanished.
     */
    public static int filterCurrentPlayerCount(PlayerList playerList, int count)
    {
        if (playerList == null || !hasVanishedPlayers(playerList.func_72365_p()))
        {
            return count;
        }

        int visible = 0;
        for (EntityPlayerMP player : playerList.func_181057_v())
        {
            if (!isVanished(player))
            {
                visible++;
            }
        }

        return visible;
    }

    /**
     * Once any record exists, the incoming text is discarded and rebuilt from visible players as
     * "Name (uuid)" entries joined by ", "; with Alice visible and Bob vanished, only Alice's
     * entry remains.
     */
    public static String filterFormattedPlayerList(PlayerList playerList, String formatted, boolean includeUuids)
    {
        if (playerList == null || !hasVanishedPlayers(playerList.func_72365_p()))
        {
            return formatted;
        }

        StringBuilder builder = new StringBuilder();
        for (EntityPlayerMP player : playerList.func_181057_v())
        {
            if (isVanished(player))
            {
                continue;
            }

            if (builder.length() > 0)
            {
                builder.append(", ");
            }

            builder.append(VanishRuntime.getName(player));
            if (includeUuids)
            {
                builder.append(" (").append(VanishRuntime.getUniqueId(player).toString()).append(")");
            }
        }

        return builder.toString();
    }

    /**
     * If the owning player cannot be read, advancement progress is not blocked.
     */
    public static boolean shouldBlockAdvancementProgress(PlayerAdvancements advancements)
    {
        EntityPlayerMP player = getAdvancementPlayer(advancements);
        return player != null && isVanished(player);
    }

    /**
     * Reads the owning player by reflection; a null argument, a failed lookup or a value that is
     * not a server player all give null.
     */
    private static EntityPlayerMP getAdvancementPlayer(PlayerAdvancements advancements)
    {
        if (advancements == null)
        {
            return null;
        }

        try
        {
            if (playerAdvancementsPlayerField == null)
            {
                playerAdvancementsPlayerField = ReflectionHelper.findField(PlayerAdvancements.class, "player", "field_192762_j");
            }

            Object value = playerAdvancementsPlayerField.get(advancements);
            return value instanceof EntityPlayerMP ? (EntityPlayerMP) value : null;
        }
        catch (Exception ignored)
        {
            return null;
        }
    }

    /** Re-adds the player to every tab list and re-tracks them for viewers in the same dimension. */
    private static void showToEveryone(EntityPlayerMP player)
    {
        SPacketPlayerListItem packet = new SPacketPlayerListItem(SPacketPlayerListItem.Action.ADD_PLAYER, player);
        for (EntityPlayerMP viewer : player.field_71133_b.func_184103_al().func_181057_v())
        {
            viewer.field_71135_a.func_147359_a(packet);
            if (!VanishRuntime.getUniqueId(viewer).equals(VanishRuntime.getUniqueId(player)) && viewer.field_71093_bK == player.field_71093_bK)
            {
                viewer.func_184848_d(player);
                viewer.func_71121_q().func_73039_n().func_180245_a(viewer);
            }
        }
    }
    /**
     * No-clip follows the new type and is on only for spectator, and enforceHidden runs after the
     * change so the game type switch cannot leave the hidden flags reset.
     */
    private static void setVanillaGameType(EntityPlayerMP player, GameType type)
    {
        player.func_71033_a(type);
        player.field_70145_X = type == GameType.SPECTATOR;
        player.func_71016_p();
        enforceHidden(player);
    }

    /**
     * Closes only a container other than the player's own inventory, such as a chest.
     */
    private static void closeOpenContainer(EntityPlayerMP player)
    {
        if (player.field_71070_bA != null && player.field_71070_bA != player.field_71069_bz)
        {
            player.func_71053_j();
        }
    }

    /**
     * The chat filter is told first that this message is allowed, then the yellow joined or left
     * line goes to every player, so vanishing reads as leaving and unvanishing as joining.
     */
    public static void broadcastVanishMessage(EntityPlayerMP player, boolean joined)
    {
        VanishChatPacketFilter.allowVanishBroadcast(player, joined);
        TextComponentTranslation message = new TextComponentTranslation(joined ? "multiplayer.player.joined" : "multiplayer.player.left", VanishRuntime.getDisplayName(player));
        message.func_150256_b().func_150238_a(TextFormatting.YELLOW);
        player.field_71133_b.func_184103_al().func_148539_a(message);
    }

    public static void scheduleVanishMessage(EntityPlayerMP player, boolean joined, int ticks)
    {
        pendingBroadcasts.put(VanishRuntime.getUniqueId(player), new PendingBroadcast(joined, ticks));
    }

    /**
     * Each call counts every entry down by one and sends it at zero or below, so an entry
     * scheduled with 2 fires on the second call and one with 0 fires on the first. Due entries are
     * removed even when the player is offline, and the message is then dropped.
     */
    public static void tickScheduledBroadcasts(MinecraftServer server)
    {
        Iterator<Map.Entry<UUID, PendingBroadcast>> iterator = pendingBroadcasts.entrySet().iterator();

        while (iterator.hasNext())
        {
            Map.Entry<UUID, PendingBroadcast> entry = iterator.next();
            PendingBroadcast pending = entry.getValue();
            pending.ticks--;

            if (pending.ticks > 0)
            {
                continue;
            }

            EntityPlayerMP player = server.func_184103_al().func_177451_a(entry.getKey());
            if (player != null)
            {
                broadcastVanishMessage(player, pending.joined);
            }

            iterator.remove();
        }
    }

    /**
     * Whether to announce a join or a leave, and how many calls remain before it is sent.
     */
    private static class PendingBroadcast
    {
        private final boolean joined;
        private int ticks;

        private PendingBroadcast(boolean joined, int ticks)
        {
            this.joined = joined;
            this.ticks = ticks;
        }
    }

    private static void suppressChunkWatching(EntityPlayerMP player)
    {
        // Intentionally a no-op: chunk watching is left unchanged while vanished.
    }

    private static void restoreChunkWatching(EntityPlayerMP player)
    {
        // No chunk-map state was changed, so there is intentionally nothing to restore.
    }

    /**
     * Sends the mod's state packet to this player's client only.
     */
    private static void syncClientVanishState(EntityPlayerMP player, boolean vanished)
    {
        AdminVanishMod.NETWORK.sendTo(new VanishStatePacket(vanished), player);
    }

    /**
     * Gray [Vanish] messages go only to the acting player.
     */
    private static void sendAdminMessage(EntityPlayerMP player, String message)
    {
        TextComponentString component = new TextComponentString("[Vanish] " + message);
        component.func_150256_b().func_150238_a(TextFormatting.GRAY);
        player.func_145747_a(component);
    }
}
