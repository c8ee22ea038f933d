/*
 * Shows each FileEntry in the owning SwitchListView as its name followed by its path, or the path
 * alone when it has no name; empty cells get no text.
 */
import javafx.scene.control.ListCell;

class CellRenderer extends ListCell<FileEntry> {

    final SwitchListView owner;

    CellRenderer(SwitchListView owner) {
        this.owner = owner;
    }

    @Override
    protected void updateItem(FileEntry item, boolean empty) {
        super.updateItem(item, empty);

        if (item != null && !empty) {
            if (item.getName() != null) {
                setText(item.getName() + " " + item.getPath());
            } else {
                setText(item.getPath());
            }

            // While the owner holds 16 to 19 items, every cell update scrolls it to index size,
            // one past the last item; for example, 17 items scrolls to 17.
            final int size = owner.getItems().size();
            if (size < 20 && size > 15) {
                owner.scrollTo(size);
            }
        } else {
            setText(null);
        }
    }
}
