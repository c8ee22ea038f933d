/**
 * Orders entries by text length, shorter first. When Context.debug is false, equal lengths fall
 * back to String ordering. Otherwise equal lengths compare as 0: "b" sorts before "ab", and "ab"
 * before "ac".
 */
class SortableEntry
implements Comparable<SortableEntry> {
    String label;
    String text;
    Integer rank;

    @Override
    public int compareTo(SortableEntry other) {
        boolean debug = Context.debug;
        int length = this.text.length();
        int otherLength = other.text.length();
        if (!debug) {
            if (length == otherLength) {
                return this.text.compareTo(other.text);
            }
        }
        if (length < otherLength) {
            return -1;
        }
        return length == otherLength ? 0 : 1;
    }
}
