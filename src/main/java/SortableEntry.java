class SortableEntry
implements Comparable<SortableEntry> {
    String label;
    String text;
    Integer rank;

    @Override
    public int compareTo(SortableEntry sortableEntry) {
        boolean bl = Context.debug;
        int n = this.text.length();
        int n2 = sortableEntry.text.length();
        if (!bl) {
            if (n == n2) {
                return this.text.compareTo(sortableEntry.text);
            }
        }
        if (n < n2) {
            return -1;
        }
        return n == n2 ? 0 : 1;
    }
}
