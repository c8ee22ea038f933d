/**
 * A block of data for AsyncFileWriter, with the name of the file it belongs to.
 */
public class DataBuffer {
    private final byte[] data;
    private String name;
    // a ready buffer is appended to its file by name; any other is written to the file opened with openFile
    private boolean ready;

    public DataBuffer(final int size) {
        data = new byte[size];
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(final boolean ready) {
        this.ready = ready;
    }
}
