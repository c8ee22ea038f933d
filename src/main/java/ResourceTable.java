/**
 * Groups name, type and value string arrays under the Layout passed at construction, kept as
 * owner.
 */
class ResourceTable {
    private ResourceTable(Layout layout) {
        owner = layout;
    }

    ResourceTable(Layout layout, ColumnValueFactory columnValueFactory) {
        this(layout);
    }

    String[] names;
    String[] types;
    String[] values;
    final Layout owner;
}
