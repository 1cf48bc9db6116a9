// Stand-in for Minecraft's Packet (host stand-in, see README).
package net.minecraft.network;

/** A packet travels as the object itself: the stand-in encodes no play packets. */
public interface Packet {
}
