// Stand-in for Minecraft's CommandResultStats (host stand-in, see README).
package net.minecraft.command;

public class CommandResultStats {
    public enum Type {
        SUCCESS_COUNT, QUERY_RESULT
    }
}
