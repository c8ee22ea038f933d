import javafx.scene.control.ListCell;

class CellRenderer extends ListCell<FileEntry> {

    final SwitchListView owner2;

    CellRenderer(SwitchListView owner) {
        this.owner2 = owner;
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

            final int size = owner2.getItems().size();
            if (size < 20 && size > 15) {
                owner2.scrollTo(size);
            }
        } else {
            setText(null);
        }
    }
}
