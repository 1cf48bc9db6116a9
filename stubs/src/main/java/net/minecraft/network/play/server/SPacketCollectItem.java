// Stand-in for Minecraft's SPacketCollectItem (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.network.Packet;

public class SPacketCollectItem implements Packet {
    private final int collectedItemEntityId;
    private final int entityId;

    public SPacketCollectItem(int collectedItemEntityId, int entityId) {
        this.collectedItemEntityId = collectedItemEntityId;
        this.entityId = entityId;
    }

    public int func_149354_c() {
        return collectedItemEntityId;
    }

    public int func_149353_d() {
        return entityId;
    }
}
