import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * A file chosen in the recovery wizard, with the path and restore point that its table shows.
 */
public class FileItem {
    private final StringProperty filePath;
    private final StringProperty restorePoint = new SimpleStringProperty("");
    // a system data file that the wizard found itself, in table or page mode
    private boolean systemFile = false;

    public FileItem(final String path) {
        filePath = new SimpleStringProperty(path);
    }

    public String getFilePath() {
        return filePath.get();
    }

    public StringProperty filePathProperty() {
        return filePath;
    }

    public StringProperty restorePointProperty() {
        return restorePoint;
    }

    public void setSystemFileInDropDatabaseOrTableRecoveryMode() {
        systemFile = true;
    }
}
