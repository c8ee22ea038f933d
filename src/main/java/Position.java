/**
 * Holds an offset, a length and a dirty flag tied to one parent Layout, starting clean with offset
 * and length zero.
 */
class Position {
    public boolean dirty;
    public long length;
    public long offset;
    final Layout parent;

    private Position(Layout layout) {
        this.parent = layout;
        this.dirty = false;
        this.offset = 0L;
        this.length = 0L;
    }

    Position(Layout layout, ColumnValueFactory columnValueFactory) {
        this(layout);
    }
}
