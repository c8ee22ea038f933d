import java.io.File;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * The main window: opens the recovery wizard, lists the files it confirmed, runs a process job
 * over them and lists what each job put out.
 */
public class Layout {
  private static final String[] headers = {"Format", "Page size", "Output"};

  ResourceBundle bundle;
  String[] args = new String[0];

  private final BorderPane root = new BorderPane();
  final SwitchListView files = new SwitchListView();
  @SuppressWarnings("rawtypes")
  final TableView<ObservableList> outputs = new TableView<>();

  @SuppressWarnings({"unchecked", "rawtypes"})
  public Layout() {
    final Button btnRecover = new Button("Recover...");
    final Button btnProcess = new Button("Process");
    btnRecover.setOnAction(evt -> onRecover());
    btnProcess.setOnAction(evt -> onProcess());

    for (int i = 0; i < headers.length; i++) {
      final TableColumn<ObservableList, String> column = new TableColumn<>(headers[i]);
      column.setCellValueFactory(new ColumnValueFactory(this, i));
      outputs.getColumns().add(column);
    }
    outputs.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

    root.setTop(new ToolBar(btnRecover, btnProcess));
    root.setCenter(new SplitPane(files, outputs));
    root.setPrefSize(770.0, 500.0);
  }

  public Parent getRoot() {
    return root;
  }

  /**
   * Opens the recovery wizard and, once it closes, lists the files it confirmed.
   */
  private void onRecover() {
    final Stage stage = new Stage();
    stage.initOwner(root.getScene().getWindow());
    stage.initModality(Modality.WINDOW_MODAL);
    stage.setScene(new RecoveryDialogs(bundle).buildMainScene(stage));
    stage.showAndWait();

    files.getItems().clear();
    for (final FileItem item : FileRegistry.items) {
      files.getItems().add(new FileEntry(new File(item.getFilePath()).getName(), item.getFilePath()));
    }
  }

  /**
   * Runs a process job over the listed files and lists its output path.
   */
  private void onProcess() {
    final ProcessJob job = new ProcessJob(args, Counter.format, files.getItems());
    job.setSelection(files.getSelectionModel().getSelectedIndex());
    if (job.execute()) {
      outputs.getItems().add(FXCollections.observableArrayList(Counter.format, Counter.pageSize, job.getOutputPath()));
    }
  }
}
