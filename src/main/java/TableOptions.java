/*
 * Mutable holder for a table's ordered column names and its descriptive string options, filled
 * through setters and read back through getters; none of the values are checked.
 */
import java.util.LinkedList;
import java.util.List;

public class TableOptions {

    /**
     * Columns keep insertion order, and duplicates are kept.
     */
    private final List<String> columns = new LinkedList<>();

    /**
     * Returns this live list, so changes a caller makes to it appear here.
     */
    public List<String> getColumns() {
        return columns;
    }

    public void addColumn(String tableColumn) {
        columns.add(tableColumn);
    }

    private String schema;
    private String collation;
    private String engine;
    /**
     * Starts true, while the string options start null.
     */
    private boolean enabled = true;
    private String rowFormat;
    private String comment;
    private String path;
    private String dataDir;


    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getCollation() {
        return collation;
    }

    public void setCollation(String collation) {
        this.collation = collation;
    }

    /**
     * Concatenates onto the current value; if no collation was set yet, Java string concatenation
     * yields "null" followed by cl.
     */
    public void appendCollation(String cl) {
        collation += cl;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRowFormat() {
        return rowFormat;
    }

    public void setRowFormat(String rowFormat) {
        this.rowFormat = rowFormat;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDataDir() {
        return dataDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }
}
