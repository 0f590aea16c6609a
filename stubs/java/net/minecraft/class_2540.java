package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// Stand-in for Minecraft's PacketByteBuf: a byte buffer written from the front and read in the same order.
public class class_2540 {
    /**
     * Fixed at 65536 bytes here, while Minecraft's buffer grows as it is written.
     */
    private final ByteBuffer buf = ByteBuffer.allocate(1 << 16);
    private int reader;

    public class_2540 writeLong(long value) {
        buf.putLong(value);
        return this;
    }

    public long readLong() {
        reader += 8;
        return buf.getLong(reader - 8);
    }

    public class_2540 writeFloat(float value) {
        buf.putFloat(value);
        return this;
    }

    public float readFloat() {
        reader += 4;
        return buf.getFloat(reader - 4);
    }

    public class_2540 writeBoolean(boolean value) {
        buf.put((byte) (value ? 1 : 0));
        return this;
    }

    public boolean readBoolean() {
        return buf.get(reader++) != 0;
    }

    public class_2540 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // The length is a four-byte int here, where Minecraft writes a VarInt.
        buf.putInt(bytes.length).put(bytes);
        return this;
    }

    public String method_19772() {
        int length = buf.getInt(reader);
        String value = new String(buf.array(), reader + 4, length, StandardCharsets.UTF_8);
        reader += 4 + length;
        return value;
    }

    public class_2540 method_10817(Enum<?> value) {
        buf.putInt(value.ordinal());
        return this;
    }

    public <T extends Enum<T>> T method_10818(Class<T> type) {
        reader += 4;
        return type.getEnumConstants()[buf.getInt(reader - 4)];
    }
}
