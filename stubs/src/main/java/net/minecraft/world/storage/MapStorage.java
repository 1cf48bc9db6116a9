// Stand-in for Minecraft's MapStorage (host stand-in, see README).
package net.minecraft.world.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

/** Saved data of a world folder, one file per name under data/ (the stand-in's own format). */
public class MapStorage {
    private final File dataDir;
    private final Map<String, WorldSavedData> loaded = new HashMap<String, WorldSavedData>();

    public MapStorage(File worldDir) {
        dataDir = new File(worldDir, "data");
    }

    public WorldSavedData func_75742_a(Class<? extends WorldSavedData> type, String name) {
        WorldSavedData data = loaded.get(name);
        File file = new File(dataDir, name + ".dat");
        if (data == null && file.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                data = type.getConstructor(String.class).newInstance(name);
                data.func_76184_a((NBTTagCompound) in.readObject());
                loaded.put(name, data);
            } catch (Exception e) {
                // Read failures throw here; Minecraft prints the error instead.
                throw new RuntimeException("Could not read " + file, e);
            }
        }
        return data;
    }

    public void func_75745_a(String name, WorldSavedData data) {
        loaded.put(name, data);
    }

    /**
     * Write failures propagate and stop the loop; Minecraft prints them and goes on.
     */
    public void saveAllData() throws IOException {
        dataDir.mkdirs();
        for (Map.Entry<String, WorldSavedData> entry : loaded.entrySet()) {
            if (entry.getValue().isDirty()) {
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dataDir, entry.getKey() + ".dat")))) {
                    out.writeObject(entry.getValue().func_189551_b(new NBTTagCompound()));
                }
                entry.getValue().setDirty(false);
            }
        }
    }
}
