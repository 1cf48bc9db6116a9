// Stand-in for Minecraft's Container (host stand-in, see README).
package net.minecraft.inventory;

public class Container {
}
