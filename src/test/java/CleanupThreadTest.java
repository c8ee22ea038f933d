/*
 * Runs a CleanupThread directly on the calling thread with System.out captured. It expects exactly
 * one line separator to be printed and PropertyFiles.depth to end at zero, and the finally block
 * restores System.out even if run throws.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class CleanupThreadTest {
    @Test
    void printsOneLineOnExitAfterAStartThatWasNotTheFirst() {
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new CleanupThread(new MainApp()).run();
        } finally {
            System.setOut(out);
        }
        assertEquals(System.lineSeparator(), printed.toString());
        assertEquals(0, PropertyFiles.depth);
    }
}
