// Stand-in for Minecraft's EntityPlayerMP (host stand-in, see README).
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.command.CommandResultStats;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.GameType;
import net.minecraft.world.WorldServer;

public class EntityPlayerMP extends EntityPlayer implements ICommandSender {
    public final MinecraftServer field_71133_b;
    public NetHandlerPlayServer field_71135_a;
    public final PlayerInteractionManager field_71134_c = new PlayerInteractionManager();
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private final Map<CommandResultStats.Type, Integer> commandStats = new EnumMap<CommandResultStats.Type, Integer>(CommandResultStats.Type.class);

    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile) {
        super(world, profile);
        field_71133_b = server;
    }

    public WorldServer func_71121_q() {
        return (WorldServer) field_70170_p;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /**
     * Tells the client nothing; Minecraft's also sends the new game type and the abilities.
     */
    public void func_71033_a(GameType type) {
        field_71134_c.setGameType(type);
        type.configure(field_71075_bZ);
    }

    @Override
    public boolean func_175149_v() {
        return field_71134_c.func_73081_b() == GameType.SPECTATOR;
    }

    /** Stops tracking the entity for this player. */
    public void func_152339_d(Entity entity) {
        // Only removes this player from the entry and sends nothing; Minecraft's queues a destroy
        // packet for the entity instead.
        func_71121_q().func_73039_n().untrack(entity, this);
    }

    /** Takes back a queued removal; the stand-in queues none, so there is nothing to take back. */
    public void func_184848_d(Entity entity) {
    }

    @Override
    public void func_145747_a(ITextComponent message) {
        if (field_71135_a != null) {
            field_71135_a.func_147359_a(new SPacketChat(message));
        }
    }

    @Override
    public MinecraftServer func_184102_h() {
        return field_71133_b;
    }

    @Override
    public void func_174794_a(CommandResultStats.Type type, int amount) {
        commandStats.put(type, amount);
    }

    public Integer getCommandStat(CommandResultStats.Type type) {
        return commandStats.get(type);
    }

    @Override
    public boolean canUseCommand(int permissionLevel) {
        // Any op passes every level; Minecraft's compares the op's own level.
        return permissionLevel == 0 || field_71133_b.func_184103_al().func_152596_g(func_146103_bH());
    }
}
