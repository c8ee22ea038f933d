/*
 * A thread that, run once, reads the shared depth and bypass flags from PropertyFiles, may delete
 * a file and ask MainApp whether this is the first run, then prints one or two of its stored
 * strings depending on the outcome. It raises the shared depth when Counter.value is non-zero.
 */
import java.io.File;
import java.nio.file.Files;

class CleanupThread
extends Thread {
    final MainApp app;
    private static final String[] lookupStrings;
    static {
        lookupStrings = new String[]{decode(""), decode(""), decode("")};
    }

    CleanupThread(MainApp mainApp) {
        this.app = mainApp;
    }

    // strings are kept XOR-encoded with a five-step key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // XOR with the same key undoes itself, so passing a result back through decode restores
        // the input, and interning lets equal results share one String.
        return new String(chars).intern();
    }

    @Override
    public void run() {
        // Both flags are read once into locals, so the increment at the end uses this snapshot: a
        // depth of 0 read here is written back as 1 even if another thread changed it meanwhile.
        int depth = PropertyFiles.depth;
        boolean bl = PropertyFiles.bypass;
        if (depth == 0) {
            if (bl) {
                try {
                    // A failed delete is swallowed so that the first-run check below still runs.
                    Files.deleteIfExists(new File(lookupStrings[1]).toPath());
                }
                catch (Exception exception) {
                }
            }
            // At depth 0 the bypass value is replaced by this result, so there bypass only decides
            // whether the delete above happens.
            bl = MainApp.isFirstRun(this.app);
        }
        if (!bl) {
            System.out.println(lookupStrings[2]);
        }
        // Traced through the three checks, depth 0 on a first run prints only entry 0 and depth 0
        // otherwise prints only entry 2. A non-zero depth with bypass false prints entry 2 then
        // entry 0.
        if (bl || depth != 0) {
            System.out.println(lookupStrings[0]);
        }
        if (Counter.value != 0) {
            PropertyFiles.depth = depth + 1;
        }
    }
}
