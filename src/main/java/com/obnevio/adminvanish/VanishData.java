/*
 * Keeps one VanishRecord per vanished player UUID, and a UUID counts as vanished exactly when it
 * has a record. Each record holds a snapshot of the previous game mode and player settings. get
 * reaches the overworld's MapStorage by reflection and loads or creates the saved data there. When
 * no storage can be reached, it uses an in-memory instance per server that is never saved. Records
 * are written to and read from NBT as a list under "records", with one compound entry per player.
 */
package com.obnevio.adminvanish;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.GameType;
import net.minecraft.world.storage.MapStorage;
import net.minecraft.world.storage.WorldSavedData;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VanishData extends WorldSavedData {

    /**
     * Both the storage key and the name given to the super constructor; changing it means saved
     * data is no longer found under the old name.
     */
    private static final String DATA_NAME = "adminvanish_data";
    private static final Logger LOGGER = LogManager.getLogger("AdminVanish");
    /**
     * Weak keys let a discarded server and its data be collected; every access holds this map's
     * own lock.
     */
    private static final Map<MinecraftServer, VanishData> fallbackData = new WeakHashMap<MinecraftServer, VanishData>();
    /**
     * Resolved on the first successful lookup and reused for every later world, because it is
     * static.
     */
    private static Method getMapStorageMethod;
    /**
     * Makes sure the missing-storage warning is logged only once per run.
     */
    private static boolean warnedNoStorage;

    private final Map<UUID, VanishRecord> records = new HashMap<UUID, VanishRecord>();

    public VanishData() {
        super(DATA_NAME);
    }

    /**
     * MapStorage uses this String constructor when it creates an instance while loading saved
     * data.
     */
    public VanishData(String name) {
        super(name);
    }

    public static VanishData get(MinecraftServer server) {
        MapStorage storage = getMapStorage(server);
        if (storage == null) {
            return getFallbackData(server);
        }

        // Existing data is looked up by class and name; when none exists, a new instance is
        // registered under DATA_NAME, so later calls get the same object.
        VanishData data = (VanishData) storage.func_75742_a(VanishData.class, DATA_NAME);
        if (data == null) {
            data = new VanishData();
            storage.func_75745_a(DATA_NAME, data);
        }
        return data;
    }

    private static VanishData getFallbackData(MinecraftServer server) {
        // WeakHashMap is not thread-safe, so the lookup and the insert happen under one lock.
        synchronized (fallbackData) {
            VanishData data = fallbackData.get(server);
            if (data == null) {
                data = new VanishData();
                fallbackData.put(server, data);
            }
            return data;
        }
    }

    private static MapStorage getMapStorage(MinecraftServer server) {
        try {
            // A null server or a missing world 0 returns null, and get then uses the fallback.
            if (server == null || server.func_71218_a(0) == null) {
                return null;
            }
            Object worldObject = server.func_71218_a(0);
            if (getMapStorageMethod == null) {
                getMapStorageMethod = findMapStorageMethod(worldObject.getClass());
            }
            Object result = getMapStorageMethod.invoke(worldObject);
            // Anything that is not a MapStorage, including null, is treated as no storage.
            return result instanceof MapStorage ? (MapStorage) result : null;
        } catch (Throwable throwable) {
            // Every failing call ends up here and returns null, but only the first one logs; a
            // lookup that failed leaves the method null, so the search is tried again on each
            // call.
            if (!warnedNoStorage) {
                warnedNoStorage = true;
                LOGGER.warn("AdminVanish could not access world MapStorage; vanish state will stay in memory only for this server run.", throwable);
            }
            return null;
        }
    }

    private static Method findMapStorageMethod(Class<?> worldClass) throws NoSuchMethodException {
        // The known names are tried first, from the runtime class up through its superclasses; a
        // match must take no parameters and return a MapStorage type.
        String[] names = new String[]{"getMapStorage", "getPerWorldStorage", "func_175693_T", "Z"};
        for (Class<?> current = worldClass; current != null; current = current.getSuperclass()) {
            for (String name : names) {
                try {
                    Method method = current.getDeclaredMethod(name);
                    if (MapStorage.class.isAssignableFrom(method.getReturnType())) {
                        // setAccessible is needed because declared methods may be non-public.
                        method.setAccessible(true);
                        return method;
                    }
                } catch (NoSuchMethodException ignored) {
                }
            }
        }

        // Fall back to any no-argument method returning MapStorage.
        for (Class<?> current = worldClass; current != null; current = current.getSuperclass()) {
            // getDeclaredMethods returns methods in no fixed order, so if a class has several
            // matches, which one is picked is not defined.
            for (Method method : current.getDeclaredMethods()) {
                if (method.getParameterTypes().length == 0 && MapStorage.class.isAssignableFrom(method.getReturnType())) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }

        // Thrown only when both passes fail; getMapStorage catches it.
        throw new NoSuchMethodException("No MapStorage accessor on " + worldClass.getName());
    }

    public boolean isVanished(UUID uuid) {
        return records.containsKey(uuid);
    }

    public VanishRecord getRecord(UUID uuid) {
        return records.get(uuid);
    }

    public Collection<VanishRecord> getRecords() {
        // Returns the map's live values view, so later changes to records show through it.
        return records.values();
    }

    /**
     * A second call for the same UUID keeps the first stored mode and ignores the new argument; a
     * new record starts with spectator false and the other snapshot fields at their defaults until
     * capturePreviousState fills them.
     */
    public VanishRecord vanish(UUID uuid, GameType previousGameType) {
        VanishRecord record = records.get(uuid);
        if (record == null) {
            record = new VanishRecord(uuid, previousGameType.func_77148_a(), false);
            records.put(uuid, record);
        }
        // Called both when a record is created and when one already existed.
        func_76185_a();
        return record;
    }

    public VanishRecord unvanish(UUID uuid) {
        // Returns null when the UUID had no record; func_76185_a is still called.
        VanishRecord record = records.remove(uuid);
        func_76185_a();
        return record;
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt) {
        // Cleared first, so a reload replaces the map's contents instead of merging into them.
        records.clear();
        NBTTagList list = nbt.func_150295_c("records", 10);
        // Each entry becomes a record keyed by its stored uuid; a later entry with the same uuid
        // replaces an earlier one.
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound entry = list.func_150305_b(i);
            UUID uuid = entry.func_186857_a("uuid");
            int previousMode = entry.func_74762_e("previousMode");
            boolean spectator = entry.func_74767_n("spectator");
            VanishRecord record = new VanishRecord(uuid, previousMode, spectator);
            record.lastKnownName = entry.func_74779_i("lastKnownName");
            record.previousSilent = entry.func_74767_n("previousSilent");
            record.previousInvisible = entry.func_74767_n("previousInvisible");
            record.previousGlowing = entry.func_74767_n("previousGlowing");
            record.previousNoClip = entry.func_74767_n("previousNoClip");
            record.previousInvulnerable = entry.func_74767_n("previousInvulnerable");
            record.previousDisableDamage = entry.func_74767_n("previousDisableDamage");
            record.previousAllowFlying = entry.func_74767_n("previousAllowFlying");
            record.previousIsFlying = entry.func_74767_n("previousIsFlying");
            // The stored value is used only when the tag check with type 5 passes; otherwise the
            // field is 0.0F, so entries without this key still load.
            record.previousCollisionReduction = entry.func_150297_b("previousCollisionReduction", 5)
                    ? entry.func_74760_g("previousCollisionReduction") : 0.0F;
            records.put(uuid, record);
        }
    }

    @Override
    public NBTTagCompound func_189551_b(NBTTagCompound compound) {
        NBTTagList list = new NBTTagList();
        for (VanishRecord record : records.values()) {
            NBTTagCompound entry = new NBTTagCompound();
            entry.func_186854_a("uuid", record.uuid);
            entry.func_74768_a("previousMode", record.previousMode);
            entry.func_74757_a("spectator", record.spectator);
            // A null name is stored as "", so the write never receives null.
            entry.func_74778_a("lastKnownName", record.lastKnownName == null ? "" : record.lastKnownName);
            entry.func_74757_a("previousSilent", record.previousSilent);
            entry.func_74757_a("previousInvisible", record.previousInvisible);
            entry.func_74757_a("previousGlowing", record.previousGlowing);
            entry.func_74757_a("previousNoClip", record.previousNoClip);
            entry.func_74757_a("previousInvulnerable", record.previousInvulnerable);
            entry.func_74757_a("previousDisableDamage", record.previousDisableDamage);
            entry.func_74757_a("previousAllowFlying", record.previousAllowFlying);
            entry.func_74757_a("previousIsFlying", record.previousIsFlying);
            entry.func_74776_a("previousCollisionReduction", record.previousCollisionReduction);
            list.func_74742_a(entry);
        }
        compound.func_74782_a("records", list);
        return compound;
    }

    /**
     * The constructor is private, so records are created only through vanish and readFromNBT
     * inside VanishData.
     */
    public static class VanishRecord {

        public final UUID uuid;
        /**
         * The int from GameType.func_77148_a, turned back into a GameType by previousGameType.
         */
        public final int previousMode;
        /**
         * The only field besides the snapshot that changes after creation; it starts false in
         * vanish and is saved with the rest of the record.
         */
        public boolean spectator;
        public String lastKnownName = "";
        public boolean previousSilent;
        public boolean previousInvisible;
        public boolean previousGlowing;
        public boolean previousNoClip;
        public boolean previousInvulnerable;
        public boolean previousDisableDamage;
        public boolean previousAllowFlying;
        public boolean previousIsFlying;
        public float previousCollisionReduction;

        private VanishRecord(UUID uuid, int previousMode, boolean spectator) {
            this.uuid = uuid;
            this.previousMode = previousMode;
            this.spectator = spectator;
        }

        public GameType previousGameType() {
            return GameType.func_77146_a(previousMode);
        }

        /**
         * Overwrites the whole snapshot, including lastKnownName, with the player's values at the
         * moment of the call.
         */
        public void capturePreviousState(EntityPlayerMP player) {
            this.lastKnownName = VanishRuntime.getName(player);
            this.previousSilent = player.func_174814_R();
            this.previousInvisible = player.func_82150_aj();
            this.previousGlowing = player.func_184202_aL();
            this.previousNoClip = player.field_70145_X;
            this.previousInvulnerable = player.func_190530_aW();
            this.previousDisableDamage = player.field_71075_bZ.field_75102_a;
            this.previousAllowFlying = player.field_71075_bZ.field_75101_c;
            this.previousIsFlying = player.field_71075_bZ.field_75100_b;
            this.previousCollisionReduction = player.field_70144_Y;
        }
    }
}
