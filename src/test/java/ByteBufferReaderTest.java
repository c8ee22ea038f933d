/*
 * Reads fixed offsets of an eight-byte buffer whose first byte has its top bit set and whose last
 * is 0xF8, so the checks show which reads keep the sign and which byte order each read uses.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class ByteBufferReaderTest {
    private final ByteBufferReader reader = new ByteBufferReader(ByteBuffer.wrap(new byte[] {
            (byte) 0x81, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, (byte) 0xF8}));

    @Test
    void readsBigEndianValuesOfEachWidth() {
        assertEquals(0x81, reader.readUnsignedByte(0));
        // The same byte reads as 129 unsigned and as -127 signed.
        assertEquals((byte) 0x81, reader.readByte(0));
        assertEquals(0x8102, reader.readUnsignedShort(0));
        assertEquals(0x810203, reader.readUnsigned24(0));
        assertEquals(0x81020304L, reader.readUnsignedInt(0));
        assertEquals(0x8102030405L, reader.readUnsigned40(0));
        assertEquals(0x810203040506L, reader.readUnsigned48(0));
        assertEquals(0x81020304050607L, reader.readUnsigned56(0));
        // The int literal 0x81020304 is negative, so readInt must return the signed value.
        assertEquals(0x81020304, reader.readInt(0));
        assertEquals(0x81020304050607F8L, reader.readLong(0));
    }

    @Test
    void readsLittleEndianValues() {
        // Little-endian reverses the first four bytes: 81 02 03 04 reads as 0x04030281.
        assertEquals(0x04030281, reader.readIntLittleEndian(0));
        assertEquals(0xF807060504030281L, reader.readLongLittleEndian(0));
    }
}
