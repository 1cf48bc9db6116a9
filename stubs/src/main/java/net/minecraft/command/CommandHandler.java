// Stand-in for Minecraft's command manager (host stand-in, see README).
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

/** Commands by name; a later registration under a name replaces the earlier one. */
public class CommandHandler {
    private final MinecraftServer server;
    private final Map<String, ICommand> commands = new LinkedHashMap<String, ICommand>();

    public CommandHandler(MinecraftServer server) {
        this.server = server;
    }

    public void registerCommand(ICommand command) {
        commands.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) {
            // An alias here replaces any command already under that name, even one whose own name
            // it is; Minecraft keeps that command and skips the alias.
            commands.put(alias, command);
        }
    }

    /** Runs a typed line: CommandEvent first, then the permission check, then the command. */
    public int func_71556_a(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +");
        ICommand command = commands.get(words[0]);
        if (command == null) {
            // Literal English text; Minecraft sends a translated message.
            error(sender, "Unknown command. Try /help for a list of commands");
            return 0;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (MinecraftForge.EVENT_BUS.post(new CommandEvent(command, sender, args))) {
            return 0;
        }
        if (!command.func_184882_a(server, sender)) {
            error(sender, "You do not have permission to use this command.");
            return 0;
        }
        // Only CommandException is caught; Minecraft also catches other exceptions and reports a
        // generic error.
        try {
            command.func_184881_a(server, sender, args);
            return 1;
        } catch (CommandException e) {
            error(sender, e.getMessage());
            return 0;
        }
    }

    public List<String> getTabCompletions(ICommandSender sender, String line, BlockPos pos) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split(" ", -1);
        if (words.length == 1) {
            List<String> names = new ArrayList<String>();
            for (ICommand command : getPossibleCommands(sender)) {
                if (command.func_71517_b().startsWith(words[0])) {
                    names.add("/" + command.func_71517_b());
                }
            }
            return names;
        }
        ICommand command = commands.get(words[0]);
        if (command == null || !command.func_184882_a(server, sender)) {
            return Collections.emptyList();
        }
        return command.func_184883_a(server, sender, Arrays.copyOfRange(words, 1, words.length), pos);
    }

    public List<ICommand> getPossibleCommands(ICommandSender sender) {
        List<ICommand> usable = new ArrayList<ICommand>();
        for (ICommand command : new LinkedHashMap<String, ICommand>(commands).values()) {
            if (!usable.contains(command) && command.func_184882_a(server, sender)) {
                usable.add(command);
            }
        }
        return usable;
    }

    private static void error(ICommandSender sender, String message) {
        TextComponentString text = new TextComponentString(message);
        text.func_150256_b().func_150238_a(TextFormatting.RED);
        sender.func_145747_a(text);
    }
}
