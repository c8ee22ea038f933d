/**
 * A simple POJO-like object for keeping table summary info.
 */
public class TableSummary {
    public String tableName;

    public String schemaName;

    public String comment;

    public int pageCount;
    public long dataLength;
    public long indexLength;

    /**
     * flag indicating if the table has a primary key
     */
    public boolean hasPrimaryKey;


    public int columnCount = 0;
    public int keyCount;
    public int rowTotal;
    public int partitionCount = 0;

    public boolean compressed = false;

    public ScanCounters stats = new ScanCounters();

    public boolean dirty = false;

}
