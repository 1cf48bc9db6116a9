// Stand-in for Minecraft's World (host stand-in, see README).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.MapStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public class World {
    public final boolean field_72995_K;
    public final WorldProvider field_73011_w;
    private final MinecraftServer server;
    private final MapStorage mapStorage;
    private final List<Entity> loadedEntities = new ArrayList<Entity>();
    private final Map<BlockPos, IBlockState> blocks = new HashMap<BlockPos, IBlockState>();

    public World(MinecraftServer server, int dimension, MapStorage mapStorage, boolean remote) {
        this.server = server;
        this.field_73011_w = new WorldProvider(dimension);
        this.mapStorage = mapStorage;
        this.field_72995_K = remote;
    }

    public MinecraftServer func_73046_m() {
        return server;
    }

    public MapStorage func_175693_T() {
        return mapStorage;
    }

    /** Posts EntityJoinWorldEvent; a cancelled entity stays out of the world. */
    public boolean spawnEntity(Entity entity) {
        entity.field_70170_p = this;
        entity.field_71093_bK = field_73011_w.getDimension();
        // Cancellation keeps players out too; Forge spawns a player despite a cancelled join
        // event.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) {
            return false;
        }
        loadedEntities.add(entity);
        onEntityAdded(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        // Removes at once without marking the entity dead, unlike Minecraft.
        if (loadedEntities.remove(entity)) {
            onEntityRemoved(entity);
        }
    }

    protected void onEntityAdded(Entity entity) {
    }

    protected void onEntityRemoved(Entity entity) {
    }

    public Entity getEntityByID(int id) {
        for (Entity entity : loadedEntities) {
            if (entity.func_145782_y() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<Entity> func_72839_b(Entity except, AxisAlignedBB box) {
        List<Entity> found = new ArrayList<Entity>();
        for (Entity entity : func_72872_a(Entity.class, box)) {
            if (entity != except) {
                found.add(entity);
            }
        }
        return found;
    }

    /** The entities of a type whose box meets the given one; a null box matches every one. */
    public <T extends Entity> List<T> func_72872_a(Class<T> type, AxisAlignedBB box) {
        List<T> found = new ArrayList<T>();
        for (Entity entity : loadedEntities) {
            if (type.isInstance(entity) && (box == null || box.intersects(entity.func_174813_aQ()))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** True when no entity other than the given one stands in the box. */
    public boolean func_72917_a(AxisAlignedBB box, Entity entity) {
        // Every other entity counts; Minecraft skips dead ones and those that don't block
        // spawning.
        List<Entity> obstructing = func_72839_b(entity, box);
        return obstructing.isEmpty();
    }

    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.func_176223_P() : state;
    }

    /**
     * Flags are ignored and this always returns true; Minecraft returns false when nothing
     * changes.
     */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }
}
