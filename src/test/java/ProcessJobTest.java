/*
 * Checks where a ProcessJob puts its output. The path is the first argument, or the working
 * directory when there is none, then a folder named by the format, then the selected file's name,
 * with the first file used when no selection is set. An out-of-range selection or an empty list
 * must make execute return false rather than throw.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.junit.jupiter.api.Test;

class ProcessJobTest {
    private final ObservableList<FileEntry> items = FXCollections.observableArrayList(
            new FileEntry("ibdata1", "/data/ibdata1"), new FileEntry("t1.ibd", "/data/db/t1.ibd"));

    @Test
    void outputGoesUnderTheGivenFolderAndNameForTheSelectedFile() {
        final ProcessJob first = new ProcessJob(new String[] {"/out"}, "sql", items);
        assertTrue(first.execute());
        assertEquals(new File("/out/sql/ibdata1").getPath(), first.getOutputPath());

        final ProcessJob selected = new ProcessJob(new String[0], "sql", items);
        selected.setSelection(1);
        assertTrue(selected.execute());
        // With no arguments the base is user.dir, so selection 1 gives user.dir/sql/t1.ibd.
        assertEquals(new File(System.getProperty("user.dir"), "sql/t1.ibd").getPath(), selected.getOutputPath());
    }

    @Test
    void failsWithoutAFileToProcess() {
        final ProcessJob outOfRange = new ProcessJob(new String[0], "sql", items);
        outOfRange.setSelection(2);
        assertFalse(outOfRange.execute());
        assertFalse(new ProcessJob(new String[0], "sql", FXCollections.observableArrayList()).execute());
    }
}
