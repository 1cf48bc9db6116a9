// Stand-in for Forge's FMLInitializationEvent (host stand-in, see README).
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
