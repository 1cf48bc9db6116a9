// Stand-in for Minecraft's EnumActionResult (host stand-in, see README).
package net.minecraft.util;

public enum EnumActionResult {
    SUCCESS, PASS, FAIL
}
