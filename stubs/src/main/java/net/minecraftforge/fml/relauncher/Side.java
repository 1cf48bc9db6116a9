// Stand-in for Forge's Side (host stand-in, see README).
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
