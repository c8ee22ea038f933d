/*
 * Opens a file for writing by name, which creates or truncates it, and closes it later without
 * letting an IOException escape.
 */
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file opened for writing by AsyncFileWriter.
 */
public class FileHandle {
    final FileOutputStream file;

    public FileHandle(final String fileName) throws IOException {
        file = new FileOutputStream(fileName);
    }

    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }
}
