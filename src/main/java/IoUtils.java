/*
 * Closes any number of resources in turn, skipping null entries and swallowing each close failure
 * so one bad resource does not stop the rest.
 */
import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable ... closeables) {
        boolean debug = SystemUtils.debug;
        if (!debug) {
            if (closeables == null) return;
        }
        for (Closeable closeable : closeables) {
            // With SystemUtils.debug set, the loop leaves on its first pass, so nothing is closed.
            if (debug) break;
            if (closeable != null) {
                try {
                    closeable.close();
                }
                catch (Exception exception) {
                }
            }
        }
    }

}
