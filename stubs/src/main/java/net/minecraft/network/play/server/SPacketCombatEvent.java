// Stand-in for Minecraft's SPacketCombatEvent (host stand-in, see README).
package net.minecraft.network.play.server;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.network.Packet;

public class SPacketCombatEvent implements Packet {
    public final int field_179774_b;
    public final int field_179775_c;
    public final ITextComponent field_179773_e;

    public SPacketCombatEvent(int field_179774_b, int field_179775_c, ITextComponent field_179773_e) {
        this.field_179774_b = field_179774_b;
        this.field_179775_c = field_179775_c;
        this.field_179773_e = field_179773_e;
    }
}
