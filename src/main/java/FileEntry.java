/**
 * A file listed in the main window: its name and its path.
 */
public class FileEntry {
    public static int sequence;

    private final String name;
    private final String path;

    public FileEntry(final String name, final String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
