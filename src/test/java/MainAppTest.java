/*
 * Launches the whole application with the temporary folder as its first argument, then drives it
 * through the JavaFX thread. It presses the first toolbar button, steps the wizard through its
 * first two pages, adds a file to FileRegistry and confirms. The main window must then list that
 * file by name and path. Pressing the second toolbar button must add one output row that shows
 * page size 16384 and an output path of the argument folder joined with the file name.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Path;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainAppTest {
    @Test
    void mainWindowOpensTheWizardListsTheConfirmedFilesAndProcessesThem(@TempDir Path output) throws Exception {
        final Thread app = new Thread(() -> Application.launch(MainApp.class, output.toString()));
        // Application.launch blocks until the application exits, so the thread is a daemon and
        // does not keep the test JVM alive.
        app.setDaemon(true);
        app.start();

        final Stage main = Fx.window(BorderPane.class);
        final BorderPane root = (BorderPane) main.getScene().getRoot();
        final ToolBar tools = (ToolBar) root.getTop();
        final SplitPane center = (SplitPane) root.getCenter();
        final SwitchListView files = (SwitchListView) center.getItems().get(0);
        final TableView<?> outputs = (TableView<?>) center.getItems().get(1);

        // Posted with runLater and not Fx.run, because the button opens the wizard with
        // showAndWait, which does not return until the wizard closes.
        Platform.runLater(((Button) tools.getItems().get(0))::fire);
        final Stage wizard = Fx.window(AnchorPane.class, main);
        assertSame(main, wizard.getOwner());
        Fx.run(() -> {
            Fx.press(wizard.getScene().getRoot(), 3);
            Fx.press(wizard.getScene().getRoot(), 6);
            FileRegistry.items.add(new FileItem("/data/ibdata1"));
            // Index 3 in the file-list page's second pane confirms, which closes the wizard and
            // lets the main window fill its list.
            Fx.press((Parent) ((SplitPane) wizard.getScene().getRoot()).getItems().get(1), 3);
        });

        // The list is filled only after showAndWait returns, so the test polls rather than
        // checking at once.
        Fx.await(() -> files.getItems().size() == 1);
        assertEquals("ibdata1", files.getItems().get(0).getName());
        assertEquals("/data/ibdata1", files.getItems().get(0).getPath());

        Fx.run(((Button) tools.getItems().get(1))::fire);
        assertEquals(1, outputs.getItems().size());
        assertEquals("16384", outputs.getColumns().get(1).getCellObservableValue(0).getValue());
        assertEquals(new File(output.toFile(), "ibdata1").getPath(),
                outputs.getColumns().get(2).getCellObservableValue(0).getValue());
    }
}
