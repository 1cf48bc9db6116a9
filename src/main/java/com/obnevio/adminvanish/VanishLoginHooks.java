/*
 * Attaches VanishChatPacketFilter to a player's connection early in login, passing the player's
 * server and UUID; calls with a null player do nothing.
 */
package com.obnevio.adminvanish;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetworkManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class VanishLoginHooks {
    private static final Logger LOGGER = LogManager.getLogger("AdminVanish");
    private static boolean loggedEarlyInstall;

    private VanishLoginHooks() {
    }

    public static void installEarly(NetworkManager manager, EntityPlayerMP player) {
        if (player == null) {
            return;
        }
        // The static flag limits this message to the first call that has a non-null player.
        if (!loggedEarlyInstall) {
            loggedEarlyInstall = true;
            LOGGER.info("AdminVanish early login packet filter hook is active.");
        }
        VanishChatPacketFilter.install(manager, player.field_71133_b, VanishRuntime.getUniqueId(player));
    }
}
