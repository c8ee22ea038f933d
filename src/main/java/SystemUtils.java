import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

public final class SystemUtils {
    public static boolean debug;

    private static final String osName = System.getProperty("os.name").toLowerCase(Locale.ROOT);

    public static boolean isWindows() {
        return osName.startsWith("windows");
    }

    public static boolean isMacOs() {
        return osName.startsWith("mac");
    }

    /**
     * @return the name of the file store (volume) that holds the path, or null where there is none
     */
    public static String describeFileStore(final String path) {
        try {
            final String name = Files.getFileStore(Paths.get(path)).name();
            return name.isEmpty() ? null : name;
        } catch (Exception e) {
            return null;
        }
    }
}
