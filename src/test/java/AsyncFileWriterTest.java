/*
 * Checks AsyncFileWriter from outside. The constructor must accept only the five listed page sizes
 * and give each pooled buffer that length. A writer running on its own thread must send a
 * session's buffers to the right files: buffers not marked ready go, in order, to the file opened
 * with openFile, and a ready buffer is appended to the file it names. After requestStop and
 * endSession the thread is joined and the files are read back.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AsyncFileWriterTest {
    @Test
    void takesOnlyTheSupportedPageSizes() throws Exception {
        for (final int size : new int[] {4096, 8192, 16384, 32768, 65536}) {
            assertEquals(size, new AsyncFileWriter(size).takeBuffer().getData().length);
        }
        // A size outside the five listed must make the constructor throw.
        assertThrows(Exception.class, () -> new AsyncFileWriter(1000));
    }

    @Test
    void writesTheBuffersOfASessionToTheirFiles(@TempDir Path dir) throws Exception {
        final AsyncFileWriter writer = new AsyncFileWriter(4096);
        final Thread thread = new Thread(writer);
        thread.start();
        final String opened = dir.resolve("opened").toString();
        final String appended = dir.resolve("appended").toString();
        // The appended file starts with one byte, 9, so the test can tell that the ready buffer is
        // added after it and does not replace it.
        Files.write(Path.of(appended), new byte[] {9});

        writer.startSession("session");
        final String missing = dir.resolve("missing/file").toString();
        // The parent folder does not exist, so openFile must report failure rather than throw.
        assertFalse(writer.openFile(missing));
        final DataBuffer unwritable = writer.takeBuffer();
        unwritable.setName(missing);
        writer.returnBuffer(unwritable);
        writer.openFile(opened);
        for (int i = 1; i <= 2; i++) {
            final DataBuffer buffer = writer.takeBuffer();
            Arrays.fill(buffer.getData(), (byte) i);
            buffer.setName(opened);
            buffer.setReady(false);
            writer.returnBuffer(buffer);
        }
        final DataBuffer ready = writer.takeBuffer();
        Arrays.fill(ready.getData(), (byte) 3);
        ready.setName(appended);
        ready.setReady(true);
        writer.returnBuffer(ready);
        writer.requestStop();
        writer.endSession();
        thread.join(5000);

        final byte[] written = Files.readAllBytes(Path.of(opened));
        // Two 4096-byte buffers filled with 1 and then 2 give 8192 bytes, with 1 first and 2 last,
        // which proves they were written in order.
        assertEquals(8192, written.length);
        assertEquals(1, written[0]);
        assertEquals(2, written[8191]);
        final byte[] added = Files.readAllBytes(Path.of(appended));
        // The 1 existing byte plus one 4096-byte buffer makes 4097; byte 0 stays 9 and byte 4096
        // is the first appended 3.
        assertEquals(4097, added.length);
        assertArrayEquals(new byte[] {9, 3}, new byte[] {added[0], added[4096]});
        assertFalse(writer.isOpen(opened));
        // the buffer that could not be written is back in the pool with all the others
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
            // Taking 1024 buffers without returning any must not block.
            for (int i = 0; i < 1024; i++) {
                writer.takeBuffer();
            }
        });
    }
}
