/*
 * Provides a list command that shows only players VanishManager does not report as vanished, so
 * vanished players are left out of both the names and the count. Execution goes through the static
 * sendFilteredList, which other code can also call directly. That method walks the server's player
 * list and builds one display string per visible player. It then sends a gray header and a white
 * line of names, and records the visible count as the query result.
 */
package com.obnevio.adminvanish;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandResultStats;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class VanishListCommand extends CommandBase {
    @Override
    public String func_71517_b() {
        return "list";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/list";
    }

    @Override
    public List<String> func_71514_a() {
        return Collections.emptyList();
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) {
        sendFilteredList(server, sender, args);
    }

    public static void sendFilteredList(MinecraftServer server, ICommandSender sender, String[] args) {
        List<String> visibleNames = new ArrayList<String>();
        // Only the first argument is checked, case-insensitively: "uuids" gives entries like "name
        // (uuid)", and anything else or no argument gives plain names.
        boolean onlyUuids = args.length > 0 && "uuids".equalsIgnoreCase(args[0]);

        for (EntityPlayerMP player : server.func_184103_al().func_181057_v()) {
            // Vanished players are skipped entirely, so they add to neither the header count nor
            // the query result.
            if (!VanishManager.isVanished(player)) {
                visibleNames.add(onlyUuids
                    ? VanishRuntime.getName(player) + " (" + VanishRuntime.getUniqueId(player).toString() + ")"
                    : VanishRuntime.getName(player));
            }
        }

        // The denominator comes from server.func_71275_y() rather than from the filtered list.
        TextComponentString header = new TextComponentString(
            "There are " + visibleNames.size() + "/" + server.func_71275_y() + " players online:"
        );
        header.func_150256_b().func_150238_a(TextFormatting.GRAY);
        sender.func_145747_a(header);

        TextComponentString names = new TextComponentString(func_71527_a(visibleNames.toArray(new String[visibleNames.size()])));
        names.func_150256_b().func_150238_a(TextFormatting.WHITE);
        sender.func_145747_a(names);
        // Records the filtered count, so anything reading this query result never counts vanished
        // players.
        sender.func_174794_a(CommandResultStats.Type.QUERY_RESULT, visibleNames.size());
    }
}
