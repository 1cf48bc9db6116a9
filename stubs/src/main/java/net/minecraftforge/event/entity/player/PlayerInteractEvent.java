// Stand-in for Forge's PlayerInteractEvent (host stand-in, see README).
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.eventhandler.Event;

public class PlayerInteractEvent extends PlayerEvent.Cancelable {
    private final BlockPos pos;
    private final ItemStack stack;
    private EnumActionResult cancellationResult = EnumActionResult.PASS;

    public PlayerInteractEvent(EntityPlayer player, BlockPos pos, ItemStack stack) {
        super(player);
        this.pos = pos;
        this.stack = stack;
    }

    public World getWorld() {
        return getEntityPlayer().field_70170_p;
    }

    public BlockPos getPos() {
        return pos;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public EnumActionResult getCancellationResult() {
        return cancellationResult;
    }

    public void setCancellationResult(EnumActionResult result) {
        cancellationResult = result;
    }

    public static class EntityInteract extends PlayerInteractEvent {
        public EntityInteract(EntityPlayer player, Entity target) {
            // The target is ignored and the stack is always empty, unlike Forge, which keeps the
            // target and gives the held item.
            super(player, null, ItemStack.EMPTY);
        }
    }

    public static class EntityInteractSpecific extends PlayerInteractEvent {
        public EntityInteractSpecific(EntityPlayer player, Entity target) {
            super(player, null, ItemStack.EMPTY);
        }
    }

    /** Right and left clicks on a block, which can deny the block's and the item's use. */
    public static class ClickBlock extends PlayerInteractEvent {
        private Event.Result useBlock = Event.Result.DEFAULT;
        private Event.Result useItem = Event.Result.DEFAULT;

        public ClickBlock(EntityPlayer player, BlockPos pos, ItemStack stack) {
            super(player, pos, stack);
        }

        public Event.Result getUseBlock() {
            return useBlock;
        }

        /**
         * Unlike Forge's RightClickBlock, canceling here does not set useBlock and useItem to
         * DENY.
         */
        public void setUseBlock(Event.Result result) {
            useBlock = result;
        }

        public void setUseItem(Event.Result result) {
            useItem = result;
        }
    }

    public static class RightClickBlock extends ClickBlock {
        public RightClickBlock(EntityPlayer player, BlockPos pos, ItemStack stack) {
            super(player, pos, stack);
        }
    }

    public static class LeftClickBlock extends ClickBlock {
        public LeftClickBlock(EntityPlayer player, BlockPos pos, ItemStack stack) {
            super(player, pos, stack);
        }
    }
}
