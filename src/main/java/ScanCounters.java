/**
 * Groups mutable counters for rows, bytes and pages with a flag, plus warning and error arrays
 * that start null.
 */
public class ScanCounters {

    public long rowsScanned;
    public long rowsSkipped;

    public boolean flagged;

    public long bytesRead;
    public long bytesWritten;

    public String[] warnings = null;

    public String[] errors = null;

    public long pagesRead;
    public long pagesSkipped;

}
