// Stand-in for Minecraft's PacketBuffer (host stand-in, see README).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a ByteBuf; Minecraft's PacketBuffer extends ByteBuf itself.
 */
public class PacketBuffer {
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) {
        this.buf = buf;
    }

    public ByteBuf buf() {
        return buf;
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    public int readerIndex() {
        return buf.readerIndex();
    }

    public PacketBuffer getBytes(int index, byte[] destination) {
        buf.getBytes(index, destination);
        return this;
    }
}
