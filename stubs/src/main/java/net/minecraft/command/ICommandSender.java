// Stand-in for Minecraft's ICommandSender (host stand-in, see README).
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    String func_70005_c_();

    void func_145747_a(ITextComponent message);

    MinecraftServer func_184102_h();

    void func_174794_a(CommandResultStats.Type type, int amount);

    /**
     * Minecraft's version also takes the command name.
     */
    boolean canUseCommand(int permissionLevel);
}
