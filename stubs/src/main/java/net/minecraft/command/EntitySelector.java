// Stand-in for Minecraft's EntitySelector (host stand-in, see README).
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;

/** Selectors: "@a" every player, "@p" the player nearest the sender, else a player's name. */
public class EntitySelector {
    public static <T extends Entity> List<T> matchEntities(ICommandSender sender, String token, Class<? extends T> type) {
        List<T> matches = new ArrayList<T>();
        for (EntityPlayerMP player : sender.func_184102_h().func_184103_al().func_181057_v()) {
            // Selector arguments in brackets and other selectors such as @e or @r match nothing
            // here.
            if (type.isInstance(player) && ("@a".equals(token) || player.func_70005_c_().equalsIgnoreCase(token))) {
                matches.add(type.cast(player));
            }
        }
        if ("@p".equals(token)) {
            EntityPlayerMP nearest = nearestPlayer(sender);
            if (nearest != null && type.isInstance(nearest)) {
                matches.add(type.cast(nearest));
            }
        }
        return matches;
    }

    public static EntityPlayerMP matchOnePlayer(ICommandSender sender, String token) {
        if ("@p".equals(token)) {
            return nearestPlayer(sender);
        }
        for (EntityPlayerMP player : sender.func_184102_h().func_184103_al().func_181057_v()) {
            if (player.func_70005_c_().equalsIgnoreCase(token)) {
                return player;
            }
        }
        return null;
    }

    private static EntityPlayerMP nearestPlayer(ICommandSender sender) {
        EntityPlayerMP nearest = null;
        double best = Double.MAX_VALUE;
        for (EntityPlayerMP player : sender.func_184102_h().func_184103_al().func_181057_v()) {
            double distance = sender instanceof Entity ? player.func_70092_e(((Entity) sender).field_70165_t,
                    ((Entity) sender).field_70163_u, ((Entity) sender).field_70161_v) : 0.0D;
            // Skips the sender itself, unlike Minecraft's @p, which gives the sending player.
            if (player != sender && distance < best) {
                nearest = player;
                best = distance;
            }
        }
        return nearest;
    }
}
