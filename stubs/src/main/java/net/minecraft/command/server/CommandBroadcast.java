// Stand-in for Minecraft's vanilla say command (host stand-in, see README).
package net.minecraft.command.server;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

public class CommandBroadcast extends CommandBase {
    @Override
    public String func_71517_b() {
        return "say";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/say <message ...>";
    }

    @Override
    public int func_82362_a() {
        return 1;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        // Empty arguments still broadcast; Minecraft throws a usage error instead.
        server.func_184103_al().func_148539_a(new TextComponentString("[" + sender.func_70005_c_() + "] " + String.join(" ", args)));
    }
}
