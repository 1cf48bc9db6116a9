/*
 * Implements /vanish, which anyone may run but which acts only for ops. Execution checks op status
 * first: a non-op caller has any vanish revoked silently and gets no reply. Ops choose a mode with
 * the first argument, which defaults to toggle, and each mode maps to one VanishManager call. The
 * permission check and tab completion hide the command from non-ops in listings while still
 * letting it run.
 */
package com.obnevio.adminvanish;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public class VanishCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "vanish";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/vanish [on|off|toggle|status|spectator|creative]";
    }

    @Override
    public List<String> func_71514_a() {
        return Collections.emptyList();
    }

    @Override
    public int func_82362_a() {
        // Returning 0 means the base level never blocks; gating happens in the permission check
        // below and in the op check at execution.
        return 0;
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        if (!(sender instanceof EntityPlayerMP)) {
            // Non-player senders, such as the console, always pass.
            return true;
        }

        // Players may run the command, but only ops see it in command listings and tab completion.
        boolean listingCommands = false;
        // Walks the current stack to see whether a listing or completion method called this;
        // method names are compared as plain strings, and a name not in this list does not count.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String method = element.getMethodName();
            if ("getTabCompletions".equals(method)
                    || "getPossibleCommands".equals(method)
                    || "getSortedPossibleCommands".equals(method)
                    || "getCommandMap".equals(method)
                    || "sendCommands".equals(method)) {
                listingCommands = true;
                break;
            }
        }

        // Example: a non-op typing /vanish has none of these methods on the stack, so the command
        // runs and the op check below rejects it; the same player asking for tab completion finds
        // getTabCompletions and is refused.
        return !listingCommands || VanishManager.isOp((EntityPlayerMP) sender);
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        EntityPlayerMP player = func_71521_c(sender);
        if (!VanishManager.isOp(player)) {
            VanishManager.revokeVanishSilently(player);
            return;
        }

        // Only the first argument is read, and lower-casing makes "ON" behave like "on"; extra
        // arguments are ignored.
        String mode = args.length == 0 ? "toggle" : args[0].toLowerCase();
        if ("on".equals(mode)) {
            VanishManager.setVanished(player, true);
        } else if ("off".equals(mode)) {
            VanishManager.setVanished(player, false);
        } else if ("toggle".equals(mode)) {
            // Reads the current state and sets the opposite.
            VanishManager.setVanished(player, !VanishManager.isVanished(player));
        } else if ("status".equals(mode)) {
            VanishManager.sendStatus(player);
        } else if ("spectator".equals(mode) || "spec".equals(mode)) {
            VanishManager.setSpectator(player, true);
        } else if ("creative".equals(mode)) {
            VanishManager.setSpectator(player, false);
        } else {
            // An unknown mode throws with the usage string as its message.
            throw new CommandException(func_71518_a(sender));
        }
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
                                      @Nullable BlockPos targetPos) {
        // Non-op players get no suggestions; ops and non-player senders get suggestions for the
        // first argument only.
        if (sender instanceof EntityPlayerMP && !VanishManager.isOp((EntityPlayerMP) sender)) {
            return Collections.emptyList();
        }

        if (args.length == 1) {
            return func_71530_a(args, "on", "off", "toggle", "status", "spectator", "creative");
        }
        return Collections.emptyList();
    }
}
