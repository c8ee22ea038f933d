/*
 * Reads signed and unsigned integers and hex text at absolute positions of a wrapped ByteBuffer
 * without moving its position. Plain reads follow the buffer's byte order, the 40- to 56-bit reads
 * join an unsigned int with a trailing 8-, 16- or 24-bit value, and the LittleEndian reads
 * assemble single bytes whatever the order. A buffer must be set, by constructor or setBuffer,
 * before any read.
 */
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteBufferReader {
    private static final char[] HEX_DIGITS = "".toCharArray();
    private ByteBuffer buffer;

    /**
     * Copied from the buffer's capacity; -1 marks a reader built without a buffer.
     */
    private int capacity;

    public ByteBufferReader() {
        buffer = null;
        capacity = -1;
    }

    public ByteBufferReader(ByteBuffer b) {
        buffer = b;
        capacity = b.capacity();
    }

    public void setBuffer(ByteBuffer data) {
        buffer = data;
        capacity = data.capacity();
    }

    public int readUnsignedByte(int index) {
        return buffer.get(index) & 0xFF;
    }

    public byte readByte(int index) {
        return buffer.get(index);
    }

    public long readUnsignedByteAsLong(int index) {
        return buffer.get(index) & 0xFFL;
    }

    public int readUnsignedShort(int index) {
        return buffer.getShort(index) & 0xFFFF;
    }

    /**
     * The first two bytes via getShort, shifted up 8, plus the third byte: big-endian bytes 01 02
     * 03 give 0x0102 << 8 + 0x03 = 0x010203.
     */
    public int readUnsigned24(int index) {
        return ((buffer.getShort(index) & 0xFFFF) << 8) + (buffer.get(index + 2) & 0xFF);
    }

    public long readUnsignedInt(int index) {
        return buffer.getInt(index) & 0xFFFFFFFFL;
    }

    /**
     * readUnsignedInt already returns a long, so the shift cannot overflow and the result stays in
     * 0 to 2^40-1.
     */
    public long readUnsigned40(int index) {
        return (readUnsignedInt(index) << 8) + readUnsignedByte(index + 4);
    }

    public long readUnsigned48(int index) {
        return (readUnsignedInt(index) << 16) + readUnsignedShort(index + 4);
    }

    public long readUnsigned56(int index) {
        return (readUnsignedInt(index) << 24) + readUnsigned24(index + 4);
    }

    public int readInt(int index) {
        return buffer.getInt(index);
    }

    public long readLong(int index) {
        return buffer.getLong(index);
    }

    public int readIntLittleEndian(int index) {
        // Byte 3 shifted by 24 lands in the sign bit, so bytes 01 00 00 80 give a negative int.
        return readUnsignedByte(index) + (readUnsignedByte(index + 1) << 8) + (readUnsignedByte(index + 2) << 16) + (readUnsignedByte(index + 3) << 24);
    }

    public long readLongLittleEndian(int index) {
        return readUnsignedByteAsLong(index) + (readUnsignedByteAsLong(index + 1) << 8) + (readUnsignedByteAsLong(index + 2) << 16) + (readUnsignedByteAsLong(index + 3) << 24)
                + (readUnsignedByteAsLong(index + 4) << 32) + (readUnsignedByteAsLong(index + 5) << 40) + (readUnsignedByteAsLong(index + 6) << 48) + (readUnsignedByteAsLong(index + 7) << 56);
    }

    /**
     * Writes two characters per byte, high nibble first; position starts at -1 because it is
     * pre-incremented. The 0xFF mask before >>> 4 matters because the byte is sign-extended: 0xAB
     * would otherwise give an index far past 15.
     */
    private String toHex(int index, int size) {
        char[] result = new char[size * 2];
        for (int i = 0, position = -1; i < size; i++) {
            int digit = buffer.get(index + i);
            result[++position] = HEX_DIGITS[(digit & 0xFF) >>> 4];
            result[++position] = HEX_DIGITS[digit & 0xF];
        }
        return new String(result);
    }

    /**
     * Same as toHex but walks from the last byte back to the first.
     */
    private String toHexReversed(int index, int size) {
        char[] result = new char[size * 2];
        for (int i = index + size - 1, position = -1; i >= index; i--) {
            int digit = buffer.get(i);
            result[++position] = HEX_DIGITS[(digit & 0xFF) >>> 4];
            result[++position] = HEX_DIGITS[digit & 0xF];
        }
        return new String(result);
    }

    public long readHexLong(int index) {
        // parseUnsignedLong accepts all 16 hex digits, including values above Long.MAX_VALUE.
        return Long.parseUnsignedLong(toHex(index, 8), 16);
    }

    public String readHexString(int index, int size) {
        try {
            // Bytes come out in stored order only for a big-endian buffer with SystemUtils.debug
            // off; otherwise last byte first.
            if (!SystemUtils.debug && buffer.order() == ByteOrder.BIG_ENDIAN) {
                return toHex(index, size);
            }
            return toHexReversed(index, size);
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }
}
