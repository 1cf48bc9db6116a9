/*
 * Keeps vanished players off maps by removing their tracking entry and marker from a MapData
 * whenever the map would update them; the skip check answers the hook and does the cleanup in one
 * step. Private map fields are reached by reflection, looked up once and cached.
 */
package com.obnevio.adminvanish;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.storage.MapData;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

/**
 * Map-specific hooks that keep vanished players off map markers.
 */
public final class VanishMapHooks
{
    /**
     * Reflected MapData fields, found on first use; a failed lookup leaves the field null, and the
     * lookup is tried again next time.
     */
    private static Field playersHashMapField;
    private static Field playersArrayListField;
    private static Field mapDecorationsField;

    private VanishMapHooks()
    {
    }

    /**
     * Returns true for a vanished server player, after removing that
     * player's tracking and marker entries from the map data.
     */
    public static boolean shouldSkipVisiblePlayerUpdate(MapData mapData, EntityPlayer player)
    {
        // Only server players can be vanished here, so any other player, or missing map data, is
        // updated normally.
        if (!(player instanceof EntityPlayerMP) || mapData == null)
        {
            return false;
        }

        EntityPlayerMP serverPlayer = (EntityPlayerMP) player;
        if (!VanishManager.isVanished(serverPlayer))
        {
            return false;
        }

        removeMapVisibility(mapData, player);
        return true;
    }

    /**
     * The hash map holds each player's tracking info and the list holds the same objects, so the
     * removed info is also taken out of the list to keep the two in step. Markers are keyed by
     * player name, and any error is swallowed, leaving the remaining steps undone.
     */
    private static void removeMapVisibility(MapData mapData, EntityPlayer player)
    {
        try
        {
            Object info = getPlayersHashMap(mapData).remove(player);
            if (info != null)
            {
                getPlayersArrayList(mapData).remove(info);
            }

            // Removes only the marker for this vanished player. Other public
            // markers on the map are left untouched.
            getMapDecorations(mapData).remove(VanishRuntime.getName(player));
        }
        catch (Exception ignored)
        {
        }
    }

    private static Map<?, ?> getPlayersHashMap(MapData mapData) throws IllegalAccessException
    {
        if (playersHashMapField == null)
        {
            playersHashMapField = ReflectionHelper.findField(MapData.class, "playersHashMap", "field_76202_j");
        }

        return (Map<?, ?>) playersHashMapField.get(mapData);
    }

    private static List<?> getPlayersArrayList(MapData mapData) throws IllegalAccessException
    {
        if (playersArrayListField == null)
        {
            playersArrayListField = ReflectionHelper.findField(MapData.class, "playersArrayList", "field_76196_g");
        }

        return (List<?>) playersArrayListField.get(mapData);
    }

    private static Map<?, ?> getMapDecorations(MapData mapData) throws IllegalAccessException
    {
        if (mapDecorationsField == null)
        {
            mapDecorationsField = ReflectionHelper.findField(MapData.class, "mapDecorations", "field_76203_h");
        }

        return (Map<?, ?>) mapDecorationsField.get(mapData);
    }
}
