import java.io.Closeable;

public class IoUtils {
    public static void closeQuietly(Closeable ... arrcloseable) {
        boolean bl = SystemUtils.debug;
        if (!bl) {
            if (arrcloseable == null) return;
        }
        for (Closeable closeable : arrcloseable) {
            if (bl) break;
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
