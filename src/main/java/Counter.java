/**
 * What the recovery wizard confirmed: the output format and the page size.
 */
public final class Counter {
    public static int value;
    static String format = "";
    static long pageSize;

    public static void setFormat(final String format) {
        Counter.format = format;
    }

    public static void setPageSize(final long pageSize) {
        Counter.pageSize = pageSize;
    }
}
