import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * The files chosen in the recovery wizard.
 */
public final class FileRegistry {
    public static final ObservableList<FileItem> items = FXCollections.observableArrayList();
}
