// Stand-in for Minecraft's PlayerAdvancements (host stand-in, see README).
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerAdvancements {
    private final EntityPlayerMP field_192762_j;
    private final Set<String> granted = new HashSet<String>();

    public PlayerAdvancements(EntityPlayerMP player) {
        field_192762_j = player;
    }

    /**
     * Always true; Minecraft returns false when the criterion was already granted.
     */
    public boolean func_192750_a(Advancement advancement, String criterion) {
        granted.add(advancement.getId() + "/" + criterion);
        return true;
    }

    public boolean isGranted(Advancement advancement, String criterion) {
        return granted.contains(advancement.getId() + "/" + criterion);
    }
}
