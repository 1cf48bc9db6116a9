// Stand-in for Minecraft's PlayerProfileCache (host stand-in, see README).
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerProfileCache {
    /**
     * Kept in memory; Minecraft's cache saves to disk.
     */
    private final Map<UUID, GameProfile> profiles = new HashMap<UUID, GameProfile>();

    public void addEntry(GameProfile profile) {
        profiles.put(profile.getId(), profile);
    }

    public GameProfile func_152652_a(UUID id) {
        return profiles.get(id);
    }
}
