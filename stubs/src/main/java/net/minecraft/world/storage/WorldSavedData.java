// Stand-in for Minecraft's WorldSavedData (host stand-in, see README).
package net.minecraft.world.storage;

import net.minecraft.nbt.NBTTagCompound;

public abstract class WorldSavedData {
    private boolean dirty;

    /**
     * The name is ignored; Minecraft's class stores it.
     */
    public WorldSavedData(String name) {
    }

    public abstract void func_76184_a(NBTTagCompound nbt);

    public abstract NBTTagCompound func_189551_b(NBTTagCompound compound);

    public void func_76185_a() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
