/*
 * Chunk-watch hook whose shouldSkipChunkWatch returns false for every player.
 */
package com.obnevio.adminvanish;

import net.minecraft.entity.player.EntityPlayerMP;

public final class VanishChunkHooks {

    private VanishChunkHooks() {
    }

    public static boolean shouldSkipChunkWatch(EntityPlayerMP player) {
        return false;
    }
}
