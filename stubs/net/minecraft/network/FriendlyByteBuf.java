// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer with separate write and read positions.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private final ByteBuffer data = ByteBuffer.allocate(1024);
    private int readerIndex;

    public FriendlyByteBuf writeInt(int value) {
        data.putInt(value);
        return this;
    }

    public int readInt() {
        readerIndex += 4;
        return data.getInt(readerIndex - 4);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        data.put((byte) (value ? 1 : 0));
        return this;
    }

    public boolean readBoolean() { return data.get(readerIndex++) != 0; }
}
