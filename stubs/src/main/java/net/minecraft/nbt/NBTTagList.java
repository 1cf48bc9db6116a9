// Stand-in for Minecraft's NBTTagList (host stand-in, see README).
package net.minecraft.nbt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NBTTagList implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<NBTTagCompound> tags = new ArrayList<NBTTagCompound>();

    public void func_74742_a(NBTTagCompound tag) {
        tags.add(tag);
    }

    public int func_74745_c() {
        return tags.size();
    }

    public NBTTagCompound func_150305_b(int index) {
        // Out of range throws here; Minecraft's gives an empty compound.
        return tags.get(index);
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}
