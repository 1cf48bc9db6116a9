// Stand-in for Minecraft's MapData (host stand-in, see README).
package net.minecraft.world.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;

public class MapData extends WorldSavedData {
    private final Map<EntityPlayer, MapInfo> field_76202_j = new HashMap<EntityPlayer, MapInfo>();
    private final List<MapInfo> field_76196_g = new ArrayList<MapInfo>();
    private final Map<String, BlockPos> field_76203_h = new HashMap<String, BlockPos>();

    public MapData(String name) {
        super(name);
    }

    /** Adds the holder's tracking info and a marker at the holder's position, under its name. */
    public void func_76191_a(EntityPlayer player, ItemStack map) {
        // Holders are never dropped; Minecraft drops one that no longer carries the map.
        if (!field_76202_j.containsKey(player)) {
            MapInfo info = new MapInfo(player);
            field_76202_j.put(player, info);
            field_76196_g.add(info);
        }
        field_76203_h.put(player.func_70005_c_(), new BlockPos(player.field_70165_t, player.field_70163_u, player.field_70161_v));
    }

    public Map<String, BlockPos> getDecorations() {
        return field_76203_h;
    }

    /**
     * Nothing is read or written; Minecraft stores the map's scale, dimension and colours.
     */
    @Override
    public void func_76184_a(NBTTagCompound nbt) {
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        return compound;
    }

    public static class MapInfo {
        public final EntityPlayer player;

        public MapInfo(EntityPlayer player) {
            this.player = player;
        }
    }
}
