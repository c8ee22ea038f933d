/*
 * ListView of FileEntry items tagged with a style class; each of its cells is a CellRenderer given
 * this list.
 */
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;

public class SwitchListView extends ListView<FileEntry> {
    private static final String styleClass = "".intern();

    public SwitchListView() {
        getStyleClass().add(styleClass);
        setCellFactory(this::createCell);
    }

    private ListCell<FileEntry> createCell(ListView<FileEntry> listView) {
        return new CellRenderer(this);
    }
}
