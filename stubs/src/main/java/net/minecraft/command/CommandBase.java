// Stand-in for Minecraft's CommandBase (host stand-in, see README).
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {
    public abstract int func_82362_a();

    @Override
    public List<String> func_71514_a() {
        return Collections.emptyList();
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return sender.canUseCommand(func_82362_a());
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        return Collections.emptyList();
    }

    public static EntityPlayerMP func_71521_c(ICommandSender sender) throws CommandException {
        if (sender instanceof EntityPlayerMP) {
            return (EntityPlayerMP) sender;
        }
        // Throws a plain CommandException with English text; Minecraft throws its subclass
        // PlayerNotFoundException with a translation key.
        throw new CommandException("You must specify which player you wish to perform this action on.");
    }

    /** "a", "a and b", "a, b and c". */
    public static String func_71527_a(Object[] items) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            text.append(i == 0 ? "" : i == items.length - 1 ? " and " : ", ").append(items[i]);
        }
        return text.toString();
    }

    public static List<String> func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1].toLowerCase();
        List<String> matches = new ArrayList<String>();
        for (String option : options) {
            if (option.toLowerCase().startsWith(last)) {
                matches.add(option);
            }
        }
        return matches;
    }
}
