// Stand-in for Minecraft's CPacketServerQuery (host stand-in, see README).
package net.minecraft.network.status.client;

import net.minecraft.network.Packet;

public class CPacketServerQuery implements Packet {
}
