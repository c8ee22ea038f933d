/*
 * Drives the recovery wizard on the JavaFX thread, giving each test a new owner window and a new
 * wizard stage built by RecoveryDialogs. The wizard swaps its scene root in place: a pane for the
 * first page, a pane with a page-size combo box, and then a SplitPane whose first item holds list
 * buttons and whose second holds the buttons that leave the page. Tests reach controls by child
 * index, so reordering a page's children breaks them.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecoveryDialogsTest {
    private Stage owner;
    private Stage wizard;

    @BeforeAll
    static void toolkit() {
        Fx.start();
    }

    @BeforeEach
    void open() throws Exception {
        // FileRegistry.items is static, so files left by an earlier test would otherwise be
        // confirmed again.
        FileRegistry.items.clear();
        // Stages must be created and shown on the JavaFX thread, so the whole setup runs through
        // Fx.call and waits for the stage.
        wizard = Fx.call(() -> {
            owner = new Stage();
            owner.setScene(new Scene(new Pane(), 800, 600));
            owner.show();
            final Stage stage = new Stage();
            stage.initOwner(owner);
            stage.setScene(new RecoveryDialogs(ResourceBundle.getBundle("")).buildMainScene(stage));
            stage.show();
            return stage;
        });
    }

    @AfterEach
    void close() throws Exception {
        Fx.run(() -> {
            wizard.close();
            owner.close();
        });
    }

    private Parent root() {
        return wizard.getScene().getRoot();
    }

    /** Picks a mode on the first page and applies the options page as they are. */
    private void toFileList(final int mode) throws Exception {
        Fx.run(() -> {
            ((RadioButton) ((Pane) Fx.child(root(), 1)).getChildren().get(mode)).setSelected(true);
            // Index 3 moves on to the options page, and index 6 there applies the options and
            // opens the file list.
            Fx.press(root(), 3);
            Fx.press(root(), 6);
        });
    }

    private void confirm() {
        // Posted without waiting, so the test thread stays free to find and close any alert that
        // confirming shows.
        Platform.runLater(() -> Fx.press((Parent) ((SplitPane) root()).getItems().get(1), 3));
    }

    private void closeAlert() throws Exception {
        // Fx.window waits until a window whose root is a DialogPane is showing.
        final Stage alert = Fx.window(DialogPane.class);
        Fx.run(alert::close);
    }

    @Test
    void goesFromModeToOptionsToFileListAndConfirmsTheFiles() throws Exception {
        Fx.run(() -> Fx.press(root(), 3));
        final ComboBox<?> pageSize = Fx.call(() -> (ComboBox<?>) Fx.child(root(), 3));
        // The options page starts at a page size of 16384.
        assertEquals(16384L, pageSize.getValue());
        Fx.run(() -> {
            // Index 1 gives 8192, which Counter.pageSize must hold once the wizard closes.
            pageSize.getSelectionModel().select(1);
            Fx.press(root(), 6);
        });
        assertTrue(root() instanceof SplitPane);
        final Parent top = (Parent) ((SplitPane) root()).getItems().get(0);
        // In mode 0 both list buttons, children 1 and 2, stay enabled; mode 1 disables child 1.
        assertFalse(((Button) Fx.child(top, 1)).isDisable());
        assertFalse(((Button) Fx.child(top, 2)).isDisable());

        FileRegistry.items.add(new FileItem("/data/ibdata1"));
        confirm();
        Fx.await(() -> !wizard.isShowing());
        assertEquals(8192L, Counter.pageSize);
        assertEquals("", Counter.format);
        assertEquals(1, FileRegistry.items.size());
    }

    @Test
    void confirmWithNoFilesKeepsTheWizardOpen() throws Exception {
        toFileList(0);
        confirm();
        closeAlert();
        assertTrue(Fx.call(wizard::isShowing));
    }

    @Test
    void tableModeTakesTheVolumeOfEachFolder(@TempDir Path folder) throws Exception {
        toFileList(1);
        assertTrue(((Button) Fx.child((Parent) ((SplitPane) root()).getItems().get(0), 1)).isDisable());
        FileRegistry.items.add(new FileItem(folder.toString()));
        confirm();
        Fx.await(() -> !wizard.isShowing());
        // In this mode the confirmed entry's path is replaced by the name of the file store that
        // holds the folder.
        assertEquals(Files.getFileStore(folder).name(), FileRegistry.items.get(0).getFilePath());
    }

    @Test
    void tableModeWithNoVolumeOrSystemFileKeepsTheWizardOpen() throws Exception {
        toFileList(2);
        // A path with no file store, and no entry flagged as a system file, makes confirm fail and
        // leaves the list as it was.
        FileRegistry.items.add(new FileItem("/no/such/folder"));
        confirm();
        closeAlert();
        assertTrue(Fx.call(wizard::isShowing));
        assertEquals(1, FileRegistry.items.size());
    }

    @Test
    void exitAndBackClearOrKeepTheChoice() throws Exception {
        toFileList(0);
        FileRegistry.items.add(new FileItem("/data/ibdata1"));
        // Child 1 of the second pane returns to a page whose child 1 is a combo box.
        Fx.run(() -> Fx.press((Parent) ((SplitPane) root()).getItems().get(1), 1));
        assertTrue(root() instanceof Pane && Fx.child(root(), 1) instanceof ComboBox);
        // Child 4 there leaves the chosen files as they were.
        Fx.run(() -> Fx.press(root(), 4));
        assertEquals(1, FileRegistry.items.size());
        // Child 2 clears FileRegistry and closes the wizard.
        Fx.run(() -> Fx.press(root(), 2));
        assertTrue(FileRegistry.items.isEmpty());
        assertFalse(wizard.isShowing());
    }
}
