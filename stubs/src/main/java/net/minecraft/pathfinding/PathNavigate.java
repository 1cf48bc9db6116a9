// Stand-in for Minecraft's PathNavigate (host stand-in, see README).
package net.minecraft.pathfinding;

public class PathNavigate {
    private Object path;

    public void setPath(Object path) {
        this.path = path;
    }

    public boolean noPath() {
        return path == null;
    }

    public void func_75499_g() {
        path = null;
    }
}
