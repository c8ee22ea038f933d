/**
 * Public-field holder for one node's details and child TableSummary entries; nextId is shared
 * static.
 */
public class NodeInfo {
    public String name;
    public String type;
    public String description;
    public int index;
    public int depth;
    public long size;
    public int flags;
    public TableSummary[] children;
    public int count;

    public static int nextId;
}
