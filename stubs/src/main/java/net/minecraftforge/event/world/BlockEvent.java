// Stand-in for Forge's BlockEvent (host stand-in, see README).
package net.minecraftforge.event.world;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class BlockEvent extends Event {
    /**
     * World and pos are dropped, while Forge keeps them, with the block state, for getWorld,
     * getPos and getState.
     */
    public BlockEvent(World world, BlockPos pos) {
    }

    @Override
    public boolean isCancelable() {
        // Forge makes only some subclasses cancelable; here all are.
        return true;
    }

    public static class BreakEvent extends BlockEvent {
        private final EntityPlayer player;

        public BreakEvent(World world, BlockPos pos, EntityPlayer player) {
            super(world, pos);
            this.player = player;
        }

        public EntityPlayer getPlayer() {
            return player;
        }
    }

    public static class EntityPlaceEvent extends BlockEvent {
        private final Entity entity;

        public EntityPlaceEvent(World world, BlockPos pos, Entity entity) {
            super(world, pos);
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }
    }

    public static class PlaceEvent extends EntityPlaceEvent {
        public PlaceEvent(World world, BlockPos pos, EntityPlayer player) {
            super(world, pos, player);
        }

        public EntityPlayer getPlayer() {
            return (EntityPlayer) getEntity();
        }
    }

    public static class MultiPlaceEvent extends PlaceEvent {
        public MultiPlaceEvent(World world, BlockPos pos, EntityPlayer player) {
            super(world, pos, player);
        }
    }

    public static class FarmlandTrampleEvent extends BlockEvent {
        private final Entity entity;

        public FarmlandTrampleEvent(World world, BlockPos pos, Entity entity) {
            super(world, pos);
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
