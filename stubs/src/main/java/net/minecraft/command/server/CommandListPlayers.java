// Stand-in for Minecraft's vanilla list command (host stand-in, see README).
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandResultStats;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.TextComponentString;

public class CommandListPlayers extends CommandBase {
    @Override
    public String func_71517_b() {
        return "list";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/list [uuids]";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        PlayerList players = server.func_184103_al();
        int count = players.func_72394_k();
        // Plain English text where Minecraft sends a translated message with the same counts.
        sender.func_145747_a(new TextComponentString("There are " + count + "/" + server.func_71275_y() + " players online:"));
        sender.func_145747_a(new TextComponentString(players.func_181058_b(args.length > 0 && "uuids".equals(args[0]))));
        sender.func_174794_a(CommandResultStats.Type.QUERY_RESULT, count);
    }
}
