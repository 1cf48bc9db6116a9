/*
 * Rewrites the bytecode of a fixed set of server classes as they load, so that calls into the
 * vanish hook classes run at chosen points. transform picks one transform* method by comparing the
 * class name with a full dotted name or a short alternate. Each transform* method parses the class
 * into a ClassNode, walks its methods, and finds its target with an is* matcher that checks the
 * name and the descriptor. It then splices an InsnList in at the start of the method, before each
 * return, or after a local store. Most injections are guarded by alreadyInjected, and the
 * null-poll guard is guarded by hasNullPollGuard, so patched methods are not patched twice. When
 * nothing changed, the original bytes come back and a log line reports whether the target was
 * seen; otherwise the node is written out again through a ClassWriter.
 */
package com.obnevio.adminvanish.core;

import net.minecraft.launchwrapper.IClassTransformer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Holds no state apart from constants, so transform can run for any number of classes; each call
 * builds its own ClassNode, reader and writer.
 */
public class AdminVanishTransformer implements IClassTransformer
{
    /**
     * Every transform* method logs here one of three outcomes: it patched its target, the target
     * already carried a hook, or the target was not found.
     */
    private static final Logger LOGGER = LogManager.getLogger("AdminVanishCore");

    /**
     * Fully qualified dotted class names. transform compares each one against both transformedName
     * and name, and compares the paired short form against name only.
     */
    private static final String PLAYER_LIST = "net.minecraft.server.management.PlayerList";

    private static final String PLAYER_LIST_OBF = "pl";

    private static final String ENTITY = "net.minecraft.entity.Entity";

    private static final String ENTITY_OBF = "vg";

    private static final String ENTITY_SELECTOR = "net.minecraft.command.EntitySelector";

    private static final String ENTITY_SELECTOR_OBF = "bq";

    private static final String ENTITY_TRACKER_ENTRY = "net.minecraft.entity.EntityTrackerEntry";

    private static final String ENTITY_TRACKER_ENTRY_OBF = "os";

    private static final String WORLD = "net.minecraft.world.World";

    private static final String WORLD_OBF = "amu";

    private static final String STATUS_HANDLER = "net.minecraft.server.network.NetHandlerStatusServer";

    private static final String STATUS_HANDLER_OBF = "pd";

    private static final String PLAYER_ADVANCEMENTS = "net.minecraft.advancements.PlayerAdvancements";

    private static final String PLAYER_ADVANCEMENTS_OBF = "np";

    private static final String MAP_DATA = "net.minecraft.world.storage.MapData";

    private static final String MAP_DATA_OBF = "bev";

    private static final String NETWORK_MANAGER_CLASS = "net.minecraft.network.NetworkManager";

    private static final String PLAYER_CHUNK_MAP = "net.minecraft.server.management.PlayerChunkMap";

    private static final String PLAYER_CHUNK_MAP_OBF = "ou";

    private static final String PLAYER_CHUNK_MAP_ENTRY = "net.minecraft.server.management.PlayerChunkMapEntry";

    private static final String PLAYER_CHUNK_MAP_ENTRY_OBF = "ot";

    /**
     * Target method names, each paired with an alternate. The matching is* method also accepts one
     * more short name and then decides by descriptor, because a name alone can be shared by
     * several methods.
     */
    private static final String INIT_CONNECTION = "initializeConnectionToPlayer";

    private static final String INIT_CONNECTION_SRG = "func_72355_a";

    private static final String APPLY_COLLISION = "applyEntityCollision";

    private static final String APPLY_COLLISION_SRG = "func_70108_f";

    private static final String UPDATE_PLAYER_ENTITY = "updatePlayerEntity";

    private static final String UPDATE_PLAYER_ENTITY_SRG = "func_73117_b";

    private static final String CHECK_NO_ENTITY_COLLISION = "checkNoEntityCollision";

    private static final String CHECK_NO_ENTITY_COLLISION_SRG = "func_72917_a";

    private static final String PROCESS_SERVER_QUERY = "processServerQuery";

    private static final String PROCESS_SERVER_QUERY_SRG = "func_147312_a";

    private static final String ONLINE_PLAYER_NAMES = "getOnlinePlayerNames";

    private static final String ONLINE_PLAYER_NAMES_SRG = "func_72369_d";

    private static final String ONLINE_PLAYER_PROFILES = "getOnlinePlayerProfiles";

    private static final String ONLINE_PLAYER_PROFILES_SRG = "func_152600_g";

    private static final String CURRENT_PLAYER_COUNT = "getCurrentPlayerCount";

    private static final String CURRENT_PLAYER_COUNT_SRG = "func_72394_k";

    private static final String FORMATTED_PLAYER_LIST = "getFormattedListOfPlayers";

    private static final String FORMATTED_PLAYER_LIST_SRG = "func_181058_b";

    private static final String GRANT_CRITERION = "grantCriterion";

    private static final String GRANT_CRITERION_SRG = "func_192750_a";

    private static final String UPDATE_VISIBLE_PLAYERS = "updateVisiblePlayers";

    private static final String UPDATE_VISIBLE_PLAYERS_SRG = "func_76191_a";

    private static final String CHUNK_MAP_ADD_PLAYER = "addPlayer";

    private static final String CHUNK_MAP_ADD_PLAYER_SRG = "func_72683_a";

    private static final String CHUNK_MAP_UPDATE_MOVING_PLAYER = "updateMovingPlayer";

    private static final String CHUNK_MAP_UPDATE_MOVING_PLAYER_SRG = "func_72685_d";

    private static final String CHUNK_ENTRY_ADD_PLAYER = "addPlayer";

    private static final String CHUNK_ENTRY_ADD_PLAYER_SRG = "func_187276_a";

    /**
     * Slash-separated internal names used to build or test method descriptors, each with a short
     * counterpart that the matchers test in the same way.
     */
    private static final String NETWORK_MANAGER = "net/minecraft/network/NetworkManager";

    private static final String NETWORK_MANAGER_OBF = "gw";

    private static final String PLAYER_MP = "net/minecraft/entity/player/EntityPlayerMP";

    private static final String PLAYER_MP_OBF = "oq";

    private static final String ENTITY_PLAYER = "net/minecraft/entity/player/EntityPlayer";

    private static final String ENTITY_PLAYER_OBF = "aed";

    private static final String ENTITY_INTERNAL = "net/minecraft/entity/Entity";

    private static final String ENTITY_INTERNAL_OBF = "vg";

    private static final String AXIS_ALIGNED_BB = "net/minecraft/util/math/AxisAlignedBB";

    private static final String AXIS_ALIGNED_BB_OBF = "bhb";

    private static final String MINECRAFT_SERVER = "net/minecraft/server/MinecraftServer";

    private static final String SERVER_QUERY_PACKET = "net/minecraft/network/status/client/CPacketServerQuery";

    private static final String SERVER_QUERY_PACKET_OBF = "mw";

    private static final String ADVANCEMENT = "net/minecraft/advancements/Advancement";

    private static final String ADVANCEMENT_OBF = "i";

    private static final String PLAYER_ADVANCEMENTS_INTERNAL = "net/minecraft/advancements/PlayerAdvancements";

    private static final String PLAYER_ADVANCEMENTS_INTERNAL_OBF = "np";

    private static final String COMMAND_SENDER = "net/minecraft/command/ICommandSender";

    private static final String COMMAND_SENDER_OBF = "bn";

    /**
     * Static hook methods called by the injected code. Each descriptor must agree with the values
     * the injection pushes; a call whose owner, name or descriptor has no matching method throws
     * NoSuchMethodError when it first runs.
     */
    private static final String LOGIN_HOOK_OWNER = "com/obnevio/adminvanish/VanishLoginHooks";

    private static final String LOGIN_HOOK_NAME = "installEarly";

    private static final String LOGIN_HOOK_DESC = "(Lnet/minecraft/network/NetworkManager;Lnet/minecraft/entity/player/EntityPlayerMP;)V";

    private static final String COLLISION_HOOK_OWNER = "com/obnevio/adminvanish/VanishCollisionHooks";

    private static final String COLLISION_HOOK_NAME = "shouldSkipCollision";

    private static final String COLLISION_HOOK_DESC = "(Lnet/minecraft/entity/Entity;Lnet/minecraft/entity/Entity;)Z";

    private static final String TRACKER_HOOK_OWNER = "com/obnevio/adminvanish/VanishTrackerHooks";

    private static final String TRACKER_HOOK_NAME = "shouldSkipTracking";

    /**
     * The tracker entry is passed as Object, so this descriptor works whatever name the entry
     * class carries.
     */
    private static final String TRACKER_HOOK_DESC = "(Ljava/lang/Object;Lnet/minecraft/entity/player/EntityPlayerMP;)Z";

    private static final String WORLD_HOOK_OWNER = "com/obnevio/adminvanish/VanishWorldHooks";

    private static final String BLOCK_PLACEMENT_COLLISION_HOOK_NAME = "filterBlockPlacementCollisionList";

    /**
     * The filter takes a List and returns a List, which is stored back into the same local and
     * replaces the original value.
     */
    private static final String BLOCK_PLACEMENT_COLLISION_HOOK_DESC = "(Ljava/util/List;)Ljava/util/List;";

    private static final String SELECTOR_HOOK_OWNER = "com/obnevio/adminvanish/VanishSelectorHooks";

    private static final String SELECTOR_HOOK_NAME = "filterSelectorResults";

    private static final String SELECTOR_HOOK_DESC = "(Ljava/util/List;)Ljava/util/List;";

    private static final String SELECTOR_ENTITY_HOOK_NAME = "filterSelectorEntity";

    /**
     * Object in and Object out lets one hook serve every single-entity return type; the injection
     * adds a CHECKCAST back to the method's declared type.
     */
    private static final String SELECTOR_ENTITY_HOOK_DESC = "(Ljava/lang/Object;)Ljava/lang/Object;";

    private static final String MANAGER_HOOK_OWNER = "com/obnevio/adminvanish/VanishManager";

    private static final String REFRESH_STATUS_NAME = "refreshServerStatus";

    private static final String REFRESH_STATUS_DESC = "(Lnet/minecraft/server/MinecraftServer;)V";

    private static final String FILTER_ONLINE_NAMES_NAME = "filterOnlinePlayerNames";

    /**
     * Each PlayerList filter takes the PlayerList first and the original return value second, in
     * the order the SWAP in the return-filter injections produces.
     */
    private static final String FILTER_ONLINE_NAMES_DESC = "(Lnet/minecraft/server/management/PlayerList;[Ljava/lang/String;)[Ljava/lang/String;";

    private static final String FILTER_ONLINE_PROFILES_NAME = "filterOnlinePlayerProfiles";

    private static final String FILTER_ONLINE_PROFILES_DESC = "(Lnet/minecraft/server/management/PlayerList;[Lcom/mojang/authlib/GameProfile;)[Lcom/mojang/authlib/GameProfile;";

    private static final String FILTER_CURRENT_COUNT_NAME = "filterCurrentPlayerCount";

    private static final String FILTER_CURRENT_COUNT_DESC = "(Lnet/minecraft/server/management/PlayerList;I)I";

    private static final String FILTER_FORMATTED_LIST_NAME = "filterFormattedPlayerList";

    /**
     * The trailing boolean is the original method's own argument, reloaded from local slot 1.
     */
    private static final String FILTER_FORMATTED_LIST_DESC = "(Lnet/minecraft/server/management/PlayerList;Ljava/lang/String;Z)Ljava/lang/String;";

    private static final String BLOCK_ADVANCEMENT_NAME = "shouldBlockAdvancementProgress";

    /**
     * When this returns true, the patched grantCriterion returns false without running its body.
     */
    private static final String BLOCK_ADVANCEMENT_DESC = "(Lnet/minecraft/advancements/PlayerAdvancements;)Z";

    private static final String MAP_HOOK_OWNER = "com/obnevio/adminvanish/VanishMapHooks";

    private static final String MAP_HOOK_NAME = "shouldSkipVisiblePlayerUpdate";

    private static final String MAP_HOOK_DESC = "(Lnet/minecraft/world/storage/MapData;Lnet/minecraft/entity/player/EntityPlayer;)Z";

    /**
     * Receives both the requested class name and its transformed name from the launch class
     * loader. Testing both lets one match work under either naming.
     */
    @Override
    public byte[] transform(String name, String transformedName, byte[] basicClass)
    {
        // A class with no bytes is passed through untouched.
        if (basicClass == null)
        {
            return basicClass;
        }

        // Branches are tried in order and the first match returns its result; a class that matches
        // none is returned unchanged.
        if (PLAYER_LIST.equals(transformedName) || PLAYER_LIST.equals(name) || PLAYER_LIST_OBF.equals(name))
        {
            return transformPlayerList(basicClass);
        }

        if (ENTITY.equals(transformedName) || ENTITY.equals(name) || ENTITY_OBF.equals(name))
        {
            return transformEntity(basicClass);
        }

        if (ENTITY_TRACKER_ENTRY.equals(transformedName) || ENTITY_TRACKER_ENTRY.equals(name)
                || ENTITY_TRACKER_ENTRY_OBF.equals(name))
        {
            return transformEntityTrackerEntry(basicClass);
        }

        if (WORLD.equals(transformedName) || WORLD.equals(name) || WORLD_OBF.equals(name))
        {
            return transformWorld(basicClass);
        }

        if (ENTITY_SELECTOR.equals(transformedName) || ENTITY_SELECTOR.equals(name) || ENTITY_SELECTOR_OBF.equals(name))
        {
            return transformEntitySelector(basicClass);
        }

        if (STATUS_HANDLER.equals(transformedName) || STATUS_HANDLER.equals(name) || STATUS_HANDLER_OBF.equals(name))
        {
            return transformStatusHandler(basicClass);
        }

        if (PLAYER_ADVANCEMENTS.equals(transformedName) || PLAYER_ADVANCEMENTS.equals(name)
                || PLAYER_ADVANCEMENTS_OBF.equals(name))
        {
            return transformPlayerAdvancements(basicClass);
        }

        if (MAP_DATA.equals(transformedName) || MAP_DATA.equals(name) || MAP_DATA_OBF.equals(name))
        {
            return transformMapData(basicClass);
        }

        if (NETWORK_MANAGER_CLASS.equals(transformedName) || NETWORK_MANAGER_CLASS.equals(name)
                || NETWORK_MANAGER_OBF.equals(name))
        {
            return transformNetworkManager(basicClass);
        }

        return basicClass;
    }

    /**
     * Guards only the first Queue.poll in each matching method, and re-emits the class only if a
     * guard was actually inserted.
     */
    private byte[] transformNetworkManager(byte[] basicClass)
    {
        ClassNode classNode = new ClassNode();
        ClassReader reader = new ClassReader(basicClass);
        // Read flags of 0 keep debug info and the existing stack map frames in the tree.
        reader.accept(classNode, 0);

        boolean changed = false;
        boolean sawFlushOutboundQueue = false;
        for (MethodNode method : classNode.methods)
        {
            if (isFlushOutboundQueue(method))
            {
                sawFlushOutboundQueue = true;
            }

            // isFlushOutboundQueue is evaluated again here so that the seen flag is set even when
            // the guard injection declines and returns false.
            if (isFlushOutboundQueue(method) && injectNetworkManagerNullPollGuard(method))
            {
                changed = true;
            }
        }

        // With nothing inserted, the log distinguishes only whether a matching method existed at
        // all.
        if (!changed)
        {
            if (sawFlushOutboundQueue)
            {
                LOGGER.info("AdminVanish NetworkManager.flushOutboundQueue null-poll guard was already present.");
            }
            else
            {
                LOGGER.warn("AdminVanish could not find NetworkManager.flushOutboundQueue; disconnect screen ping crashes may still be possible.");
            }
            return basicClass;
        }

        // COMPUTE_MAXS recomputes max stack and locals for the added ALOAD; the frames read from
        // the original are written back as they are.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        LOGGER.info("AdminVanish patched NetworkManager.flushOutboundQueue for null outbound queue polls.");
        return writer.toByteArray();
    }

    /**
     * Up to five methods may be patched in one pass. Each target has its own seen flag so that
     * missing ones can be reported individually.
     */
    private byte[] transformPlayerList(byte[] basicClass)
    {
        ClassNode classNode = new ClassNode();
        ClassReader reader = new ClassReader(basicClass);
        reader.accept(classNode, 0);

        boolean changed = false;
        boolean sawInitializeConnection = false;
        boolean sawOnlinePlayerNames = false;
        boolean sawOnlinePlayerProfiles = false;
        boolean sawCurrentPlayerCount = false;
        boolean sawFormattedPlayerList = false;
        for (MethodNode method : classNode.methods)
        {
            if (isInitializeConnection(method))
            {
                sawInitializeConnection = true;
            }
            if (isOnlinePlayerNames(method))
            {
                sawOnlinePlayerNames = true;
            }
            if (isOnlinePlayerProfiles(method))
            {
                sawOnlinePlayerProfiles = true;
            }
            if (isCurrentPlayerCount(method))
            {
                sawCurrentPlayerCount = true;
            }
            if (isFormattedPlayerList(method))
            {
                sawFormattedPlayerList = true;
            }

            // The hook receives parameter slots 1 and 2. Because the matcher checks only that both
            // types appear in the descriptor, this relies on the network manager and the player
            // being the first two parameters, in that order.
            if (isInitializeConnection(method) && !alreadyInjected(method))
            {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 2));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        LOGIN_HOOK_OWNER,
                        LOGIN_HOOK_NAME,
                        LOGIN_HOOK_DESC,
                        false));

                // Inserting before the first node, which may be a label or line-number node, puts
                // the call ahead of everything the method does. The hook returns void, so the
                // stack is left as it was.
                method.instructions.insertBefore(method.instructions.getFirst(), hook);
                changed = true;
            }
            if (isOnlinePlayerNames(method) && !alreadyInjected(method))
            {
                injectReturnFilter(method, FILTER_ONLINE_NAMES_NAME, FILTER_ONLINE_NAMES_DESC);
                changed = true;
            }
            if (isOnlinePlayerProfiles(method) && !alreadyInjected(method))
            {
                injectReturnFilter(method, FILTER_ONLINE_PROFILES_NAME, FILTER_ONLINE_PROFILES_DESC);
                changed = true;
            }
            if (isCurrentPlayerCount(method) && !alreadyInjected(method))
            {
                injectIntReturnFilter(method, FILTER_CURRENT_COUNT_NAME, FILTER_CURRENT_COUNT_DESC);
                changed = true;
            }
            if (isFormattedPlayerList(method) && !alreadyInjected(method))
            {
                injectFormattedPlayerListFilter(method);
                changed = true;
            }
        }

        // Missing methods are reported only when nothing at all was patched; if any one target was
        // patched, every warning below is skipped.
        if (!changed)
        {
            if (sawInitializeConnection)
            {
                LOGGER.info("AdminVanish PlayerList early login hook was already present.");
            }
            else
            {
                LOGGER.warn("AdminVanish could not find PlayerList.initializeConnectionToPlayer; early login hiding will rely on later fallback hooks.");
            }
            if (!sawOnlinePlayerNames)
            {
                LOGGER.warn("AdminVanish could not find PlayerList.getOnlinePlayerNames; raw name-list hiding will rely on command packet filters.");
            }
            if (!sawOnlinePlayerProfiles)
            {
                LOGGER.warn("AdminVanish could not find PlayerList.getOnlinePlayerProfiles; raw profile-list hiding will rely on command packet filters.");
            }
            if (!sawCurrentPlayerCount)
            {
                LOGGER.warn("AdminVanish could not find PlayerList.getCurrentPlayerCount; raw player-count hiding will rely on status refresh hooks.");
            }
            if (!sawFormattedPlayerList)
            {
                LOGGER.warn("AdminVanish could not find PlayerList.getFormattedListOfPlayers; formatted list hiding will rely on command replacement.");
            }
            return basicClass;
        }

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        LOGGER.info("AdminVanish patched PlayerList.initializeConnectionToPlayer for early login packet filtering.");
        return writer.toByteArray();
    }

    /**
     * For getOnlinePlayerNames the stack goes from [names] to [names, this]; SWAP gives [this,
     * names], and the call leaves the filtered String[] for ARETURN. Because the hook is inserted
     * before the return, the loop moves on past the return and never visits the inserted nodes
     * again.
     */
    private void injectReturnFilter(MethodNode method, String hookName, String hookDesc)
    {
        // Before each return: push this, swap it under the return value, and pass both to the filter.
        for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
        {
            // Every ARETURN is patched, so a method with several exits filters each one.
            if (node.getOpcode() == Opcodes.ARETURN)
            {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new InsnNode(Opcodes.SWAP));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        MANAGER_HOOK_OWNER,
                        hookName,
                        hookDesc,
                        false));
                method.instructions.insertBefore(node, hook);
            }
        }
    }

    /**
     * This uses the same shuffle as injectReturnFilter for an int: [count] becomes [this, count]
     * and then [this, count], and the call leaves the filtered int for IRETURN. SWAP is valid
     * because an int, like a reference, takes a single stack slot.
     */
    private void injectIntReturnFilter(MethodNode method, String hookName, String hookDesc)
    {
        for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
        {
            if (node.getOpcode() == Opcodes.IRETURN)
            {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new InsnNode(Opcodes.SWAP));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        MANAGER_HOOK_OWNER,
                        hookName,
                        hookDesc,
                        false));
                method.instructions.insertBefore(node, hook);
            }
        }
    }

    /**
     * Before each return the stack goes [text] to [text, this] to [this, text] to [this, text,
     * flag], matching (PlayerList, String, Z)String. Slot 1 holds the boolean argument because
     * slot 0 is this in an instance method.
     */
    private void injectFormattedPlayerListFilter(MethodNode method)
    {
        for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
        {
            if (node.getOpcode() == Opcodes.ARETURN)
            {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new InsnNode(Opcodes.SWAP));
                hook.add(new VarInsnNode(Opcodes.ILOAD, 1));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        MANAGER_HOOK_OWNER,
                        FILTER_FORMATTED_LIST_NAME,
                        FILTER_FORMATTED_LIST_DESC,
                        false));
                method.instructions.insertBefore(node, hook);
            }
        }
    }

    /**
     * Adds an early-return guard at the top of the collision method. The hook sees this entity and
     * the other entity, and a true result returns before any collision is applied.
     */
    private byte[] transformEntity(byte[] basicClass)
    {
        ClassNode classNode = new ClassNode();
        ClassReader reader = new ClassReader(basicClass);
        reader.accept(classNode, 0);

        boolean changed = false;
        boolean sawApplyCollision = false;
        for (MethodNode method : classNode.methods)
        {
            if (isApplyEntityCollision(classNode, method))
            {
                sawApplyCollision = true;
            }

            if (isApplyEntityCollision(classNode, method) && !alreadyInjected(method))
            {
                LabelNode continueCollision = new LabelNode();

                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        COLLISION_HOOK_OWNER,
                        COLLISION_HOOK_NAME,
                        COLLISION_HOOK_DESC,
                        false));
                // IFEQ jumps on a zero (false) result to the label placed after RETURN, so the
                // original body runs. A non-zero result falls through to RETURN, which is valid
                // because the matched descriptor returns void.
                hook.add(new JumpInsnNode(Opcodes.IFEQ, continueCollision));
                hook.add(new InsnNode(Opcodes.RETURN));
                hook.add(continueCollision);

                method.instructions.insertBefore(method.instructions.getFirst(), hook);
                changed = true;
            }
        }

        if (!changed)
        {
            if (sawApplyCollision)
            {
                LOGGER.info("AdminVanish Entity collision hook was already present.");
            }
            else
            {
                // The candidate list shows void methods whose descriptor mentions this class type,
                // to help locate the target when no name matched.
                LOGGER.warn("AdminVanish Entity collision candidates: " + describeEntitySelfVoidMethods(classNode));
                LOGGER.warn("AdminVanish could not find Entity.applyEntityCollision; vanished collision suppression will rely on vanilla collision reduction.");
            }
            return basicClass;
        }

        // COMPUTE_FRAMES is requested because the new label is a branch target that needs a stack
        // map frame; it also recomputes the maxima.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        classNode.accept(writer);
        LOGGER.info("AdminVanish patched Entity.applyEntityCollision for vanished collision suppression.");
        return writer.toByteArray();
    }

    /**
     * Uses the same guard shape as the collision patch. The tracker entry and the player argument
     * go to the hook, and a true result makes updatePlayerEntity return immediately.
     */
    private byte[] transformEntityTrackerEntry(byte[] basicClass)
    {
        ClassNode classNode = new ClassNode();
        ClassReader reader = new ClassReader(basicClass);
        reader.accept(classNode, 0);

        boolean changed = false;
        boolean sawUpdatePlayerEntity = false;
        for (MethodNode method : classNode.methods)
        {
            if (isUpdatePlayerEntity(method))
            {
                sawUpdatePlayerEntity = true;
            }

            if (isUpdatePlayerEntity(method) && !alreadyInjected(method))
            {
                LabelNode continueTracking = new LabelNode();

                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        TRACKER_HOOK_OWNER,
                        TRACKER_HOOK_NAME,
                        TRACKER_HOOK_DESC,
                        false));
                hook.add(new JumpInsnNode(Opcodes.IFEQ, continueTracking));
                hook.add(new InsnNode(Opcodes.RETURN));
                hook.add(continueTracking);

                method.instructions.insertBefore(method.instructions.getFirst(), hook);
                changed = true;
            }
        }

        if (!changed)
        {
            if (sawUpdatePlayerEntity)
            {
                LOGGER.info("AdminVanish EntityTrackerEntry updatePlayerEntity hook was already present.");
            }
            else
            {
                LOGGER.warn("AdminVanish could not find EntityTrackerEntry.updatePlayerEntity; vanished tracker re-add suppression will rely on packet filters.");
            }
            return basicClass;
        }

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        classNode.accept(writer);
        LOGGER.info("AdminVanish patched EntityTrackerEntry.updatePlayerEntity for vanished tracker re-add suppression.");
        return writer.toByteArray();
    }

    /**
     * Unlike the guard patches, this counts as a change only if
     * injectBlockPlacementCollisionFilter actually found a local store to follow.
     */
    private byte[] transformWorld(byte[] basicClass)
    {
        ClassNode classNode = new ClassNode();
        ClassReader reader = new ClassReader(basicClass);
        reader.accept(classNode, 0);

        boolean changed = false;
        boolean sawCheckNoEntityCollision = false;
        for (MethodNode method : classNode.methods)
        {
            if (isCheckNoEntityCollision(method))
            {
                sawCheckNoEntityCollision = true;
            }

            if (isCheckNoEntityCollision(method) && !alreadyInjected(method))
            {
                if (injectBlockPlacementCollisionFilter(method))
                {
                    changed = true;
                }
            }
        }

        if (!changed)
        {
            if (sawCheckNoEntityCollision)
            {
                LOGGER.warn("AdminVanish found World.checkNoEntityCollision but could not inject block-placement obstruction filtering.");
            }
            else
            {
                LOGGER.warn("AdminVanish could not find World.checkNoEntityCollision; vanished admins may still obstruct block placement.");
            }
            return basicClass;
        }

        // No branch is added here, so only the maxima need recomputing.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        LOGGER.info("AdminVanish patched World.checkNoEntityCollision for vanished block-placement obstruction suppression.");
        return writer.toByteArray();
    }

    /**
     * For astore 3 the inserted code is aload 3, invokestatic filter, astore 3, placed right after
     * the original store so that later reads of slot 3 see the filtered list. Only the first
     * ASTORE is handled, and it must hold a List, the type the hook descriptor declares. A method
     * with no ASTORE returns false.
     */
    private boolean injectBlockPlacementCollisionFilter(MethodNode method)
    {
        // Re-filter the first list stored to a local right after it is assigned.
        for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
        {
            if (node.getOpcode() == Opcodes.ASTORE && node instanceof VarInsnNode)
            {
                VarInsnNode store = (VarInsnNode) node;
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, store.var));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        WORLD_HOOK_OWNER,
                        BLOCK_PLACEMENT_COLLISION_HOOK_NAME,
                        BLOCK_PLACEMENT_COLLISION_HOOK_DESC,
                        false));
                hook.add(new VarInsnNode(Opcodes.ASTORE, store.var));
                // insert places the hook after node; returning at once keeps the loop from walking
                // into the inserted ASTORE.
                method.instructions.insert(node, hook);
                return true;
            }
        }
        return false;
    }

    /**
     * Patches every static method shaped like a selector lookup. List-returning methods pass their
     * result through the list filter, and single-entity methods pass theirs through the entity
     * filter followed by a cast.
     */
    private byte[] transformEntitySelector(byte[] basicClass)
    {
        ClassNode classNode = new ClassNode();
        ClassReader reader = new ClassReader(basicClass);
        reader.accept(classNode, 0);

        boolean changed = false;
        boolean sawSelectorMethod = false;
        for (MethodNode method : classNode.methods)
        {
            if (isSelectorListMethod(method) || isSelectorSingleEntityMethod(method))
            {
                sawSelectorMethod = true;
            }

            if (isSelectorListMethod(method) && !alreadyInjected(method))
            {
                for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
                {
                    if (node.getOpcode() == Opcodes.ARETURN)
                    {
                        InsnList hook = new InsnList();
                        // The list is already on the stack at the ARETURN, and the hook consumes
                        // one List and returns one, so no extra loads are needed.
                        hook.add(new MethodInsnNode(
                                Opcodes.INVOKESTATIC,
                                SELECTOR_HOOK_OWNER,
                                SELECTOR_HOOK_NAME,
                                SELECTOR_HOOK_DESC,
                                false));
                        method.instructions.insertBefore(node, hook);
                    }
                }

                // changed is set as soon as a method matches, whether or not it contained an
                // ARETURN.
                changed = true;
            }

            if (isSelectorSingleEntityMethod(method) && !alreadyInjected(method))
            {
                // Internal name of the returned type, taken from between ")L" and the trailing ';'.
                String returnType = method.desc.substring(method.desc.indexOf(')') + 2, method.desc.length() - 1);
                // For a descriptor ending in )Lnet/minecraft/entity/player/EntityPlayerMP; the cut
                // yields net/minecraft/entity/player/EntityPlayerMP. The single-entity matcher
                // only accepts descriptors ending in one of four object types, so the cut is
                // always well formed.
                for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
                {
                    if (node.getOpcode() == Opcodes.ARETURN)
                    {
                        InsnList hook = new InsnList();
                        hook.add(new MethodInsnNode(
                                Opcodes.INVOKESTATIC,
                                SELECTOR_HOOK_OWNER,
                                SELECTOR_ENTITY_HOOK_NAME,
                                SELECTOR_ENTITY_HOOK_DESC,
                                false));
                        // The hook returns Object. Without this CHECKCAST, the verifier would
                        // reject returning that value from a method declared to return the
                        // narrower type.
                        hook.add(new TypeInsnNode(Opcodes.CHECKCAST, returnType));
                        method.instructions.insertBefore(node, hook);
                    }
                }

                changed = true;
            }
        }

        if (!changed)
        {
            if (sawSelectorMethod)
            {
                LOGGER.info("AdminVanish EntitySelector hook was already present.");
            }
            else
            {
                LOGGER.warn("AdminVanish could not find EntitySelector list/single-returning methods; selector hiding will rely on command guards.");
            }
            return basicClass;
        }

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        LOGGER.info("AdminVanish patched EntitySelector results to remove vanished players.");
        return writer.toByteArray();
    }

    /**
     * Prepends a call that passes the handler's MinecraftServer field to refreshServerStatus
     * before the query is processed. If the class has no field of that exact type, nothing is
     * injected.
     */
    private byte[] transformStatusHandler(byte[] basicClass)
    {
        ClassNode classNode = new ClassNode();
        ClassReader reader = new ClassReader(basicClass);
        reader.accept(classNode, 0);

        boolean changed = false;
        boolean sawProcessServerQuery = false;
        // The server field is looked up once per class; the injected GETFIELD reads it by name on
        // classNode.name.
        String serverFieldName = findMinecraftServerField(classNode);
        for (MethodNode method : classNode.methods)
        {
            if (isProcessServerQuery(method))
            {
                sawProcessServerQuery = true;
            }

            if (isProcessServerQuery(method) && serverFieldName != null && !alreadyInjected(method))
            {
                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                // GETFIELD on this, using the field's own descriptor, leaves the server reference
                // on the stack; the static call consumes it and returns void.
                hook.add(new FieldInsnNode(
                        Opcodes.GETFIELD,
                        classNode.name,
                        serverFieldName,
                        "L" + MINECRAFT_SERVER + ";"));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        MANAGER_HOOK_OWNER,
                        REFRESH_STATUS_NAME,
                        REFRESH_STATUS_DESC,
                        false));

                method.instructions.insertBefore(method.instructions.getFirst(), hook);
                changed = true;
            }
        }

        if (!changed)
        {
            if (sawProcessServerQuery)
            {
                LOGGER.warn("AdminVanish found NetHandlerStatusServer.processServerQuery but could not identify the MinecraftServer field.");
            }
            else
            {
                LOGGER.warn("AdminVanish could not find NetHandlerStatusServer.processServerQuery; server-list hiding will rely on status refresh hooks.");
            }
            return basicClass;
        }

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        LOGGER.info("AdminVanish patched NetHandlerStatusServer.processServerQuery for live ping hiding.");
        return writer.toByteArray();
    }

    /**
     * Guards grantCriterion with the block-advancement hook. When the hook returns true, ICONST_0
     * and IRETURN make the method return false and its body never runs.
     */
    private byte[] transformPlayerAdvancements(byte[] basicClass)
    {
        ClassNode classNode = new ClassNode();
        ClassReader reader = new ClassReader(basicClass);
        reader.accept(classNode, 0);

        boolean changed = false;
        boolean sawGrantCriterion = false;
        for (MethodNode method : classNode.methods)
        {
            if (isGrantCriterion(method))
            {
                sawGrantCriterion = true;
            }

            if (isGrantCriterion(method) && !alreadyInjected(method))
            {
                LabelNode continueGrant = new LabelNode();

                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        MANAGER_HOOK_OWNER,
                        BLOCK_ADVANCEMENT_NAME,
                        BLOCK_ADVANCEMENT_DESC,
                        false));
                hook.add(new JumpInsnNode(Opcodes.IFEQ, continueGrant));
                hook.add(new InsnNode(Opcodes.ICONST_0));
                hook.add(new InsnNode(Opcodes.IRETURN));
                hook.add(continueGrant);

                method.instructions.insertBefore(method.instructions.getFirst(), hook);
                changed = true;
            }
        }

        if (!changed)
        {
            if (sawGrantCriterion)
            {
                LOGGER.info("AdminVanish PlayerAdvancements grantCriterion hook was already present.");
            }
            else
            {
                LOGGER.warn("AdminVanish could not find PlayerAdvancements.grantCriterion; advancement progress will rely on message suppression only.");
            }
            return basicClass;
        }

        // COMPUTE_FRAMES is needed here because of the continueGrant branch target.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        classNode.accept(writer);
        LOGGER.info("AdminVanish patched PlayerAdvancements.grantCriterion for vanished advancement suppression.");
        return writer.toByteArray();
    }

    /**
     * Adds a guard at the top of updateVisiblePlayers. The map data and the player argument in
     * slot 1 go to the hook, and a true result skips the whole update.
     */
    private byte[] transformMapData(byte[] basicClass)
    {
        ClassNode classNode = new ClassNode();
        ClassReader reader = new ClassReader(basicClass);
        reader.accept(classNode, 0);

        boolean changed = false;
        boolean sawUpdateVisiblePlayers = false;
        for (MethodNode method : classNode.methods)
        {
            if (isUpdateVisiblePlayers(method))
            {
                sawUpdateVisiblePlayers = true;
            }

            if (isUpdateVisiblePlayers(method) && !alreadyInjected(method))
            {
                LabelNode continueMapUpdate = new LabelNode();

                InsnList hook = new InsnList();
                hook.add(new VarInsnNode(Opcodes.ALOAD, 0));
                hook.add(new VarInsnNode(Opcodes.ALOAD, 1));
                hook.add(new MethodInsnNode(
                        Opcodes.INVOKESTATIC,
                        MAP_HOOK_OWNER,
                        MAP_HOOK_NAME,
                        MAP_HOOK_DESC,
                        false));
                hook.add(new JumpInsnNode(Opcodes.IFEQ, continueMapUpdate));
                hook.add(new InsnNode(Opcodes.RETURN));
                hook.add(continueMapUpdate);

                method.instructions.insertBefore(method.instructions.getFirst(), hook);
                changed = true;
            }
        }

        if (!changed)
        {
            if (sawUpdateVisiblePlayers)
            {
                LOGGER.info("AdminVanish MapData updateVisiblePlayers hook was already present.");
            }
            else
            {
                LOGGER.warn("AdminVanish could not find MapData.updateVisiblePlayers; vanished map marker hiding will rely on packet filters.");
            }
            return basicClass;
        }

        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS | ClassWriter.COMPUTE_FRAMES);
        classNode.accept(writer);
        LOGGER.info("AdminVanish patched MapData.updateVisiblePlayers for vanished map marker suppression.");
        return writer.toByteArray();
    }

    /**
     * A method qualifies only if its descriptor is ()V, its name is one of three accepted names,
     * and its body contains a Queue.poll call. A no-argument void method named m that never polls
     * a queue is therefore rejected.
     */
    private boolean isFlushOutboundQueue(MethodNode method)
    {
        if (!"()V".equals(method.desc))
        {
            return false;
        }

        if (!"flushOutboundQueue".equals(method.name)
                && !"func_150733_h".equals(method.name)
                && !"m".equals(method.name))
        {
            return false;
        }

        for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
        {
            if (isQueuePoll(node))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only if a guard was inserted. For poll, checkcast, astore 5, the guard aload 5,
     * ifnull loopStart goes right after the store, so a null element jumps to the loop's back-edge
     * target instead of reaching later code. Only the first poll is considered; any failure after
     * it returns false.
     */
    private boolean injectNetworkManagerNullPollGuard(MethodNode method)
    {
        // After the polled element is stored, jump back to the loop start when it is null.
        AbstractInsnNode node = method.instructions.getFirst();
        while (node != null)
        {
            if (isQueuePoll(node))
            {
                VarInsnNode store = findNextAstore(node);
                if (store == null || hasNullPollGuard(store))
                {
                    return false;
                }

                LabelNode loopStart = findOutboundQueueLoopStart(method, node);
                if (loopStart == null)
                {
                    return false;
                }

                InsnList guard = new InsnList();
                guard.add(new VarInsnNode(Opcodes.ALOAD, store.var));
                guard.add(new JumpInsnNode(Opcodes.IFNULL, loopStart));
                // Inserting after the store keeps the polled element in its local before it is
                // tested, so the original store still runs on both paths.
                method.instructions.insert(store, guard);
                return true;
            }

            node = node.getNext();
        }

        return false;
    }

    /**
     * Matches only INVOKEINTERFACE calls to java/util/Queue.poll with the erased ()Object
     * descriptor; a poll invoked through a concrete class type is not recognised.
     */
    private boolean isQueuePoll(AbstractInsnNode node)
    {
        return node instanceof MethodInsnNode
                && node.getOpcode() == Opcodes.INVOKEINTERFACE
                && "java/util/Queue".equals(((MethodInsnNode) node).owner)
                && "poll".equals(((MethodInsnNode) node).name)
                && "()Ljava/lang/Object;".equals(((MethodInsnNode) node).desc);
    }

    /**
     * Walks forward from the poll, skipping pseudo-instructions (labels, line numbers and frames
     * report opcode -1) and CHECKCAST. For example, poll, checkcast, astore 2 yields the astore,
     * while poll, pop yields null because POP is a real instruction.
     */
    private VarInsnNode findNextAstore(AbstractInsnNode node)
    {
        for (AbstractInsnNode current = node.getNext(); current != null; current = current.getNext())
        {
            if (current.getOpcode() == Opcodes.ASTORE && current instanceof VarInsnNode)
            {
                return (VarInsnNode) current;
            }

            if (current.getOpcode() >= 0 && current.getOpcode() != Opcodes.CHECKCAST)
            {
                return null;
            }
        }

        return null;
    }

    /**
     * Recognises the shape the guard injection writes: the next real instructions after the store
     * are an ALOAD of the same slot and then an IFNULL. The jump target is not compared, so any
     * IFNULL on that slot counts.
     */
    private boolean hasNullPollGuard(VarInsnNode store)
    {
        // store.getNext() can be null at the end of the list; nextInstruction then returns null,
        // and the instanceof tests below fail.
        AbstractInsnNode load = nextInstruction(store.getNext());
        AbstractInsnNode jump = load == null ? null : nextInstruction(load.getNext());
        return load instanceof VarInsnNode
                && load.getOpcode() == Opcodes.ALOAD
                && ((VarInsnNode) load).var == store.var
                && jump instanceof JumpInsnNode
                && jump.getOpcode() == Opcodes.IFNULL;
    }

    /**
     * Starts at node itself, not after it, and returns null when only pseudo-instructions remain.
     */
    private AbstractInsnNode nextInstruction(AbstractInsnNode node)
    {
        for (AbstractInsnNode current = node; current != null; current = current.getNext())
        {
            if (current.getOpcode() >= 0)
            {
                return current;
            }
        }
        return null;
    }

    private LabelNode findOutboundQueueLoopStart(MethodNode method, AbstractInsnNode pollNode)
    {
        // A backward GOTO that spans the poll marks the enclosing loop.
        int pollIndex = method.instructions.indexOf(pollNode);
        // With the target label at index 3, the poll at 10 and the GOTO at 20, the test 3 < 10 <
        // 20 holds and that label is returned. The first qualifying GOTO in instruction order
        // wins. A label missing from the list gives index -1 and is rejected.
        for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
        {
            if (node instanceof JumpInsnNode && node.getOpcode() == Opcodes.GOTO)
            {
                JumpInsnNode jump = (JumpInsnNode) node;
                int targetIndex = method.instructions.indexOf(jump.label);
                int jumpIndex = method.instructions.indexOf(jump);
                if (targetIndex >= 0 && targetIndex < pollIndex && jumpIndex > pollIndex)
                {
                    return jump.label;
                }
            }
        }
        return null;
    }

    /**
     * Accepts any of three names, then checks that the descriptor mentions both the network
     * manager and the server player type, either both by full name or both by short name. The
     * position of each parameter and any extra parameters are not checked.
     */
    private boolean isInitializeConnection(MethodNode method)
    {
        if (!INIT_CONNECTION.equals(method.name)
                && !INIT_CONNECTION_SRG.equals(method.name)
                && !"a".equals(method.name))
        {
            return false;
        }

        return (method.desc.contains(NETWORK_MANAGER) && method.desc.contains(PLAYER_MP))
                || (method.desc.contains(NETWORK_MANAGER_OBF) && method.desc.contains(PLAYER_MP_OBF));
    }

    /**
     * Each PlayerList matcher pairs the name test with an exact descriptor, so a method sharing
     * the short name but having another signature is skipped.
     */
    private boolean isOnlinePlayerNames(MethodNode method)
    {
        if (!ONLINE_PLAYER_NAMES.equals(method.name)
                && !ONLINE_PLAYER_NAMES_SRG.equals(method.name)
                && !"f".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("()[Ljava/lang/String;");
    }

    private boolean isOnlinePlayerProfiles(MethodNode method)
    {
        if (!ONLINE_PLAYER_PROFILES.equals(method.name)
                && !ONLINE_PLAYER_PROFILES_SRG.equals(method.name)
                && !"g".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("()[Lcom/mojang/authlib/GameProfile;");
    }

    private boolean isCurrentPlayerCount(MethodNode method)
    {
        if (!CURRENT_PLAYER_COUNT.equals(method.name)
                && !CURRENT_PLAYER_COUNT_SRG.equals(method.name)
                && !"o".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("()I");
    }

    private boolean isFormattedPlayerList(MethodNode method)
    {
        if (!FORMATTED_PLAYER_LIST.equals(method.name)
                && !FORMATTED_PLAYER_LIST_SRG.equals(method.name)
                && !"b".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("(Z)Ljava/lang/String;");
    }

    /**
     * After the name test, the descriptor must be (Entity)V in full, short or this-class form. The
     * second test only returns true when that same descriptor test passes.
     */
    private boolean isApplyEntityCollision(ClassNode classNode, MethodNode method)
    {
        if (!APPLY_COLLISION.equals(method.name)
                && !APPLY_COLLISION_SRG.equals(method.name)
                && !"i".equals(method.name))
        {
            return false;
        }
        return isEntitySelfVoidDescriptor(classNode, method.desc) || looksLikeObfuscatedCollisionMethod(classNode, method);
    }

    /**
     * Requires a void method taking one server player, under either type name; that player is the
     * slot 1 argument the tracker guard loads.
     */
    private boolean isUpdatePlayerEntity(MethodNode method)
    {
        if (!UPDATE_PLAYER_ENTITY.equals(method.name)
                && !UPDATE_PLAYER_ENTITY_SRG.equals(method.name)
                && !"b".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("(Lnet/minecraft/entity/player/EntityPlayerMP;)V")
                || method.desc.equals("(Loq;)V");
    }

    /**
     * The third form uses classNode.name, so the check holds whatever internal name the class
     * being transformed carries.
     */
    private boolean isEntitySelfVoidDescriptor(ClassNode classNode, String desc)
    {
        return desc.equals("(Lnet/minecraft/entity/Entity;)V")
                || desc.equals("(Lvg;)V")
                || desc.equals("(L" + classNode.name + ";)V");
    }

    /**
     * Only for a method named i with an (Entity)V-style descriptor. The method must read or write
     * one of three collision-reduction field names on the entity class and also call an
     * entity-class method with descriptor (ThisClass)Z. Either alone is not enough; both flags
     * must be set once the scan ends.
     */
    private boolean looksLikeObfuscatedCollisionMethod(ClassNode classNode, MethodNode method)
    {
        if (!"i".equals(method.name) || !isEntitySelfVoidDescriptor(classNode, method.desc))
        {
            return false;
        }

        boolean readsCollisionReduction = false;
        boolean invokesEntityCollisionGate = false;

        for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
        {
            if (node instanceof FieldInsnNode)
            {
                FieldInsnNode field = (FieldInsnNode) node;
                if ((classNode.name.equals(field.owner) || ENTITY_OBF.equals(field.owner)
                        || ENTITY_INTERNAL.equals(field.owner))
                        && ("R".equals(field.name) || "entityCollisionReduction".equals(field.name)
                        || "field_70144_Y".equals(field.name)))
                {
                    readsCollisionReduction = true;
                }
            }
            else if (node instanceof MethodInsnNode)
            {
                MethodInsnNode methodInsn = (MethodInsnNode) node;
                if ((classNode.name.equals(methodInsn.owner) || ENTITY_OBF.equals(methodInsn.owner)
                        || ENTITY_INTERNAL.equals(methodInsn.owner))
                        && methodInsn.desc.equals("(L" + classNode.name + ";)Z"))
                {
                    invokesEntityCollisionGate = true;
                }
            }
        }

        return readsCollisionReduction && invokesEntityCollisionGate;
    }

    /**
     * After the name test, the descriptor must be exactly (AxisAlignedBB, Entity)Z, with both
     * types written either in full or in short form.
     */
    private boolean isCheckNoEntityCollision(MethodNode method)
    {
        if (!CHECK_NO_ENTITY_COLLISION.equals(method.name)
                && !CHECK_NO_ENTITY_COLLISION_SRG.equals(method.name)
                && !"a".equals(method.name))
        {
            return false;
        }

        return method.desc.equals("(Lnet/minecraft/util/math/AxisAlignedBB;Lnet/minecraft/entity/Entity;)Z")
                || method.desc.equals("(Lbhb;Lvg;)Z");
    }

    private String describeEntitySelfVoidMethods(ClassNode classNode)
    {
        StringBuilder builder = new StringBuilder();
        for (MethodNode method : classNode.methods)
        {
            if (!method.desc.endsWith(")V") || method.desc.indexOf("L" + classNode.name + ";") < 0)
            {
                continue;
            }

            if (builder.length() > 0)
            {
                builder.append(", ");
            }
            builder.append(method.name).append(method.desc);
        }
        return builder.length() == 0 ? "<none>" : builder.toString();
    }

    /**
     * A selector list method is static, returns java.util.List, takes a String somewhere in its
     * descriptor, and takes an ICommandSender (full or short name) as its first parameter.
     */
    private boolean isSelectorListMethod(MethodNode method)
    {
        if ((method.access & Opcodes.ACC_STATIC) == 0 || !method.desc.endsWith(")Ljava/util/List;"))
        {
            return false;
        }
        if (!method.desc.contains("Ljava/lang/String;"))
        {
            return false;
        }
        return method.desc.startsWith("(L" + COMMAND_SENDER + ";")
                || method.desc.startsWith("(L" + COMMAND_SENDER_OBF + ";");
    }

    /**
     * Uses the same static, String and first-parameter tests as the list matcher, but the return
     * must be the server player or entity type, in full or short form. transformEntitySelector's
     * return-type cut relies on these four endings.
     */
    private boolean isSelectorSingleEntityMethod(MethodNode method)
    {
        if ((method.access & Opcodes.ACC_STATIC) == 0 || !method.desc.startsWith("(L")
                || !method.desc.contains("Ljava/lang/String;"))
        {
            return false;
        }
        if (!(method.desc.startsWith("(L" + COMMAND_SENDER + ";")
                || method.desc.startsWith("(L" + COMMAND_SENDER_OBF + ";")))
        {
            return false;
        }
        return method.desc.endsWith(")L" + PLAYER_MP + ";")
                || method.desc.endsWith(")L" + ENTITY_INTERNAL + ";")
                || method.desc.endsWith(")L" + PLAYER_MP_OBF + ";")
                || method.desc.endsWith(")L" + ENTITY_INTERNAL_OBF + ";");
    }

    /**
     * The descriptor must be exactly (query packet)V, with the packet named in full or by its
     * short name.
     */
    private boolean isProcessServerQuery(MethodNode method)
    {
        if (!PROCESS_SERVER_QUERY.equals(method.name)
                && !PROCESS_SERVER_QUERY_SRG.equals(method.name)
                && !"a".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("(L" + SERVER_QUERY_PACKET + ";)V")
                || method.desc.equals("(L" + SERVER_QUERY_PACKET_OBF + ";)V");
    }

    /**
     * The descriptor must be (Advancement, String)Z under either naming; the boolean return is the
     * type the injected ICONST_0 and IRETURN supply.
     */
    private boolean isGrantCriterion(MethodNode method)
    {
        if (!GRANT_CRITERION.equals(method.name)
                && !GRANT_CRITERION_SRG.equals(method.name)
                && !"a".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("(L" + ADVANCEMENT + ";Ljava/lang/String;)Z")
                || method.desc.equals("(L" + ADVANCEMENT_OBF + ";Ljava/lang/String;)Z");
    }

    /**
     * Accepts a void method taking one server player under any of three names, with the player
     * typed by full or short name.
     */
    private boolean isPlayerChunkMapAdd(MethodNode method)
    {
        if (!CHUNK_MAP_ADD_PLAYER.equals(method.name)
                && !CHUNK_MAP_ADD_PLAYER_SRG.equals(method.name)
                && !"a".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("(L" + PLAYER_MP + ";)V")
                || method.desc.equals("(L" + PLAYER_MP_OBF + ";)V");
    }

    /**
     * Same descriptor rule as isPlayerChunkMapAdd, but accepts the names updateMovingPlayer, its
     * alternate, or c.
     */
    private boolean isPlayerChunkMapUpdateMoving(MethodNode method)
    {
        if (!CHUNK_MAP_UPDATE_MOVING_PLAYER.equals(method.name)
                && !CHUNK_MAP_UPDATE_MOVING_PLAYER_SRG.equals(method.name)
                && !"c".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("(L" + PLAYER_MP + ";)V")
                || method.desc.equals("(L" + PLAYER_MP_OBF + ";)V");
    }

    /**
     * Same name and descriptor shape as isPlayerChunkMapAdd, but with its own alternate name; the
     * class it is applied to decides which method it means.
     */
    private boolean isPlayerChunkMapEntryAdd(MethodNode method)
    {
        if (!CHUNK_ENTRY_ADD_PLAYER.equals(method.name)
                && !CHUNK_ENTRY_ADD_PLAYER_SRG.equals(method.name)
                && !"a".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("(L" + PLAYER_MP + ";)V")
                || method.desc.equals("(L" + PLAYER_MP_OBF + ";)V");
    }

    /**
     * The descriptor must be (EntityPlayer, ItemStack)V, with both types in full or both in short
     * form; the map hook injection loads the player from slot 1.
     */
    private boolean isUpdateVisiblePlayers(MethodNode method)
    {
        if (!UPDATE_VISIBLE_PLAYERS.equals(method.name)
                && !UPDATE_VISIBLE_PLAYERS_SRG.equals(method.name)
                && !"a".equals(method.name))
        {
            return false;
        }
        return method.desc.equals("(L" + ENTITY_PLAYER + ";Lnet/minecraft/item/ItemStack;)V")
                || method.desc.equals("(L" + ENTITY_PLAYER_OBF + ";Laip;)V");
    }

    /**
     * Returns the first field whose descriptor is exactly the full MinecraftServer type, or null.
     * A field declared through any other type name is not found.
     */
    private String findMinecraftServerField(ClassNode classNode)
    {
        String serverDesc = "L" + MINECRAFT_SERVER + ";";
        for (FieldNode field : classNode.fields)
        {
            if (serverDesc.equals(field.desc))
            {
                return field.name;
            }
        }
        return null;
    }

    /**
     * Scans for a call to any hook this transformer emits, matching owner and name but not
     * descriptor. A single hook call marks the whole method as injected, so each transform* method
     * skips a method that already calls any hook, not only its own.
     */
    private boolean alreadyInjected(MethodNode method)
    {
        for (AbstractInsnNode node = method.instructions.getFirst(); node != null; node = node.getNext())
        {
            if (node instanceof MethodInsnNode)
            {
                MethodInsnNode methodInsn = (MethodInsnNode) node;
                if ((LOGIN_HOOK_OWNER.equals(methodInsn.owner) && LOGIN_HOOK_NAME.equals(methodInsn.name))
                        || (COLLISION_HOOK_OWNER.equals(methodInsn.owner) && COLLISION_HOOK_NAME.equals(methodInsn.name))
                        || (TRACKER_HOOK_OWNER.equals(methodInsn.owner) && TRACKER_HOOK_NAME.equals(methodInsn.name))
                        || (WORLD_HOOK_OWNER.equals(methodInsn.owner) && BLOCK_PLACEMENT_COLLISION_HOOK_NAME.equals(methodInsn.name))
                        || (SELECTOR_HOOK_OWNER.equals(methodInsn.owner) && SELECTOR_HOOK_NAME.equals(methodInsn.name))
                        || (SELECTOR_HOOK_OWNER.equals(methodInsn.owner) && SELECTOR_ENTITY_HOOK_NAME.equals(methodInsn.name))
                        || (MANAGER_HOOK_OWNER.equals(methodInsn.owner) && REFRESH_STATUS_NAME.equals(methodInsn.name))
                        || (MANAGER_HOOK_OWNER.equals(methodInsn.owner) && FILTER_ONLINE_NAMES_NAME.equals(methodInsn.name))
                        || (MANAGER_HOOK_OWNER.equals(methodInsn.owner) && FILTER_ONLINE_PROFILES_NAME.equals(methodInsn.name))
                        || (MANAGER_HOOK_OWNER.equals(methodInsn.owner) && FILTER_CURRENT_COUNT_NAME.equals(methodInsn.name))
                        || (MANAGER_HOOK_OWNER.equals(methodInsn.owner) && FILTER_FORMATTED_LIST_NAME.equals(methodInsn.name))
                        || (MANAGER_HOOK_OWNER.equals(methodInsn.owner) && BLOCK_ADVANCEMENT_NAME.equals(methodInsn.name))
                        || (MAP_HOOK_OWNER.equals(methodInsn.owner) && MAP_HOOK_NAME.equals(methodInsn.name)))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
