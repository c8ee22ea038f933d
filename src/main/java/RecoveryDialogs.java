/*
 * Runs a three-step JavaFX recovery wizard on one Stage. The steps are a mode-choice scene, an
 * options scene for output format and page size, and a split scene where the user lists files or
 * folders in the shared FileRegistry.items table. onModeSelected sets one mode flag and
 * currentMode, onOptionsApply stores the format and page size and builds or rebuilds the split
 * scene, and onConfirm checks the list, may rewrite it, and passes format and page size to Counter
 * before closing the stage. The cached scenes, mode flags and mode history fields are shared
 * across handlers and decide when the split scene is rebuilt.
 */
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.stream.Stream;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecoveryDialogs {
  /**
   * Assigned in the static block after lookupStrings is filled, because its name also comes from
   * decode.
   */
  private static final Logger log;

  /**
   * Supplies the localized text; most lookupStrings entries are used as keys into it rather than
   * shown directly.
   */
  private final ResourceBundle bundle;

  /**
   * Cached on the first buildMainScene call, so later calls return the same scene and its handlers
   * stay bound to the first Stage passed in.
   */
  private Scene mainScene = null;
  /**
   * Built lazily by onModeSelected the first time Next is pressed, then reused for every later
   * visit.
   */
  private Scene optionsScene = null;
  /**
   * Built by onOptionsApply; it is rebuilt only when the chosen mode differs from the one it was
   * built for.
   */
  private Scene splitScene = null;

  /**
   * Exactly one of these four flags is true after onModeSelected runs with a selected radio
   * button; they choose hint text, enabled buttons and the confirm path.
   */
  private boolean modeDatabase = false;
  private boolean modeTable = false;
  private boolean modePage = false;
  private boolean modeFull = false;

  /**
   * Set from the format combo on Apply; onConfirm maps it to a format by prefix.
   */
  private String selectedFormat = null;
  /**
   * Boxed so it can hold the combo's value directly; onConfirm unboxes it.
   */
  private Long pageSize;

  // paths currently listed in the table; the values are unused
  private final Map<String, String> pendingPaths = new HashMap<>(128);
  /**
   * Mode the current split scene was built for, compared with currentMode on Apply to decide
   * whether to rebuild and clear the list.
   */
  private String previousMode = null;
  private String currentMode = null;
  /**
   * Becomes true once a split scene has been built; before that, Back and Next do not recenter the
   * stage.
   */
  private boolean windowPositioned = false;

  /**
   * Holds the decoded text, indexed by fixed positions throughout the class.
   */
  private static final String[] lookupStrings;

  static {
    // Each entry is run through decode once at class load, so lookups later cost only an array
    // read.
    final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""};
    lookupStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      lookupStrings[i] = decode(encoded[i]);
    }
    // The logger name also goes through decode, which is why the logger is set here and not in its
    // declaration.
    log = LoggerFactory.getLogger(decode(""));
  }

  /**
   * Reverses the character-wise XOR applied to the stored strings.
   */
  private static String decode(final String encoded) {
    // toCharArray gives a private copy, so the input string is left unchanged.
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      // The key cycles with the character position modulo 5, so positions 0, 5 and 10 share one
      // key, as do positions 1, 6 and 11, and so on.
      switch (i % 5) {
        case 0:
          key = 8;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 57;
          break;
        default:
          key = 87;
          break;
      }
      // XOR with the same key is its own inverse, so the same routine both encodes and decodes.
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  public RecoveryDialogs(final ResourceBundle bundle) {
    this.bundle = bundle;
  }

  // ================= Mode queries =================

  /**
   * @return true if database recovery was selected.
   */
  public boolean getModeDatabase() {
    // Read by the caller after the stage closes to learn which recovery mode was confirmed.
    return modeDatabase;
  }

  /**
   * @return true if table recovery was selected.
   */
  public boolean getModeTable() {
    return modeTable;
  }

  /**
   * @return true if page recovery was selected.
   */
  public boolean getModePage() {
    return modePage;
  }

  /**
   * @return true if full recovery was selected.
   */
  public boolean getModeFull() {
    return modeFull;
  }

  // ================= Scene builders =================

  /**
   * Builds and caches the main recovery mode selection scene.
   */
  public Scene buildMainScene(final Stage stage) {
    // The layout and handlers are built only on the first call; later calls skip straight to the
    // return.
    if (mainScene == null) {
      final AnchorPane root = new AnchorPane();
      root.setPrefSize(517.0, 229.0);

      final Label prompt = new Label(bundle.getString(lookupStrings[41]));
      prompt.setFont(Font.font(lookupStrings[39], FontWeight.BOLD, 16.0));

      final ToggleGroup modeGroup = new ToggleGroup();
      final RadioButton rbDatabase = new RadioButton(bundle.getString(lookupStrings[37]));
      final RadioButton rbTable = new RadioButton(bundle.getString(lookupStrings[40]));
      final RadioButton rbPage = new RadioButton(bundle.getString(lookupStrings[34]));
      final RadioButton rbFull = new RadioButton(bundle.getString(lookupStrings[35]));
      rbDatabase.setToggleGroup(modeGroup);
      rbTable.setToggleGroup(modeGroup);
      rbPage.setToggleGroup(modeGroup);
      rbFull.setToggleGroup(modeGroup);
      // Database mode is preselected, and the toggle group keeps at most one mode selected at a
      // time.
      rbDatabase.setSelected(true);

      final Button btnExit = new Button(bundle.getString(lookupStrings[36]));
      final Button btnNext = new Button(bundle.getString(lookupStrings[38]));

      prompt.setLayoutX(50.0);
      prompt.setLayoutY(17.0);
      prompt.setPrefWidth(350.0);

      final VBox radioBox = new VBox();
      radioBox.setLayoutX(58.0);
      radioBox.setLayoutY(51.0);
      radioBox.setPrefSize(258.0, 96.0);
      radioBox.getChildren().addAll(rbDatabase, rbTable, rbPage, rbFull);
      VBox.setMargin(rbDatabase, new Insets(8.0, 0.0, 0.0, 0.0));
      VBox.setMargin(rbTable, new Insets(10.0, 0.0, 0.0, 0.0));
      VBox.setMargin(rbPage, new Insets(10.0, 0.0, 0.0, 0.0));
      VBox.setMargin(rbFull, new Insets(10.0, 0.0, 0.0, 0.0));

      btnExit.setLayoutX(357.0);
      btnExit.setLayoutY(187.0);
      btnExit.setPrefWidth(69.0);

      btnNext.setLayoutX(434.0);
      btnNext.setLayoutY(187.0);
      btnNext.setPrefWidth(69.0);

      root.getChildren().addAll(prompt, radioBox, btnExit, btnNext);

      mainScene = new Scene(root, 517.0, 229.0);

      // Exit clears FileRegistry.items before closing, so a closed wizard leaves no selected paths
      // behind.
      btnExit.setOnAction(evt -> {
        onExitRecovery(stage, evt);
      });
      // The radio buttons are passed in so the handler can read the selection when Next is pressed
      // rather than when the scene is built.
      btnNext.setOnAction(evt -> {
        onModeSelected(stage, rbDatabase, rbTable, rbPage, rbFull, evt);
      });
    }
    return mainScene;
  }

  /**
   * Builds the options scene for choosing a format and a page size.
   */
  private Scene buildOptionsScene(final Stage stage) {
    final AnchorPane root = new AnchorPane();
    root.setPrefSize(517.0, 229.0);

    final Label labelFormat = new Label(bundle.getString(lookupStrings[49]));

    // This label's text is used directly and not looked up in the bundle.
    final Label labelPageSize = new Label(lookupStrings[43]);

    final ObservableList<String> formats =
            FXCollections.observableArrayList(
                    lookupStrings[44],
                    lookupStrings[45],
                    lookupStrings[48],
                    lookupStrings[46]);

    final ObservableList<Long> pageSizes =
            FXCollections.observableArrayList(4096L, 8192L, 16384L, 32768L, 65536L);

    final ComboBox<String> comboFormat = new ComboBox<>(formats);
    final ComboBox<Long> comboPageSize = new ComboBox<>(pageSizes);

    comboFormat.setEditable(false);
    comboPageSize.setEditable(false);

    // Index 3 preselects the fourth format, lookupStrings[46].
    comboFormat.getSelectionModel().select(3);
    // The list holds powers of two from 4096 to 65536.
    comboPageSize.getSelectionModel().select(2); // 16384

    final Button btnBack = new Button(bundle.getString(lookupStrings[42]));
    final Button btnCancel = new Button(bundle.getString(lookupStrings[47]));
    final Button btnApply = new Button(bundle.getString(lookupStrings[50]));

    labelFormat.setLayoutX(106.0);
    labelFormat.setLayoutY(41.0);
    labelFormat.setPrefWidth(78.0);

    comboFormat.setLayoutX(197.0);
    comboFormat.setLayoutY(36.0);
    comboFormat.setPrefWidth(150.0);

    labelPageSize.setLayoutX(106.0);
    labelPageSize.setLayoutY(93.0);
    labelPageSize.setPrefWidth(78.0);

    comboPageSize.setLayoutX(197.0);
    comboPageSize.setLayoutY(88.0);
    comboPageSize.setPrefWidth(150.0);

    btnBack.setLayoutX(21.0);
    btnBack.setLayoutY(187.0);
    btnBack.setPrefWidth(69.0);

    btnCancel.setLayoutX(357.0);
    btnCancel.setLayoutY(187.0);
    btnCancel.setPrefWidth(69.0);

    btnApply.setLayoutX(434.0);
    btnApply.setLayoutY(187.0);
    btnApply.setPrefWidth(69.0);

    root.getChildren().addAll(
            labelFormat, comboFormat,
            labelPageSize, comboPageSize,
            btnBack, btnCancel, btnApply);

    btnCancel.setOnAction(evt -> {
      onCancelRecovery(stage, evt);
    });
    btnBack.setOnAction(evt -> {
      onBack(stage, evt);
    });
    btnApply.setOnAction(evt -> {
      // Both combos are passed so Apply reads their values at click time.
      onOptionsApply(comboFormat, comboPageSize, stage, evt);
    });

    return new Scene(root, 517.0, 229.0);
  }

  /**
   * Builds the split scene with the file-choosers and the selection list.
   */
  private Scene buildSplitScene(final Stage stage) {
    final SplitPane splitPane = new SplitPane();
    splitPane.setDividerPositions(0.23);
    splitPane.setOrientation(Orientation.VERTICAL);
    splitPane.setPrefSize(770.0, 500.0);

    // top panel: hint label + file/folder buttons

    final String hintText;
    // The hint follows the first mode flag that is set; with no flag set the label gets null text.
    if (modeDatabase) {
      hintText = bundle.getString(lookupStrings[9]);
    } else if (modeTable) {
      hintText = bundle.getString(lookupStrings[11]);
    } else if (modePage) {
      hintText = bundle.getString(lookupStrings[14]);
    } else if (modeFull) {
      hintText = bundle.getString(lookupStrings[12]);
    } else {
      hintText = null;
    }

    final Label lblHint = new Label(hintText);
    final Button btnAddFiles = new Button(bundle.getString(lookupStrings[15]));
    final Button btnAddFolderTree = new Button(bundle.getString(lookupStrings[10]));

    final AnchorPane topPane = new AnchorPane();
    topPane.setPrefSize(770.0, 150.0);

    AnchorPane.setLeftAnchor(lblHint, 156.0);
    AnchorPane.setTopAnchor(lblHint, 30.0);
    AnchorPane.setLeftAnchor(btnAddFiles, 156.0);
    AnchorPane.setTopAnchor(btnAddFiles, 62.0);
    AnchorPane.setLeftAnchor(btnAddFolderTree, 323.0);
    AnchorPane.setTopAnchor(btnAddFolderTree, 62.0);

    topPane.getChildren().addAll(lblHint, btnAddFiles, btnAddFolderTree);

    // bottom panel: file list + action buttons

    final TableColumn<FileItem, String> colPath =
            new TableColumn<>(bundle.getString(lookupStrings[5]));
    // This column has no header text and cannot be sorted; its values come from the property named
    // by lookupStrings[13].
    final TableColumn<FileItem, String> colRestorePoint =
            new TableColumn<>();

    final TableView<FileItem> filesTable = new TableView<>();
    filesTable.getColumns().addAll(colPath, colRestorePoint);
    colPath.setMinWidth(300.0);
    colRestorePoint.setSortable(false);

    colPath.setCellValueFactory(new PropertyValueFactory<>(lookupStrings[8]));
    colRestorePoint.setCellValueFactory(new PropertyValueFactory<>(lookupStrings[13]));
    // The table is bound to the shared list itself, so a rebuilt scene shows whatever entries
    // remain in it.
    filesTable.setItems(FileRegistry.items);
    filesTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

    // splitScene is still null only during the first build, so the listener is registered once;
    // later rebuilds would otherwise add duplicates and remove each path more than once.
    if (splitScene == null) {
      FileRegistry.items.addListener(this::onPathsChanged);
    }

    final Button btnOptions = new Button(bundle.getString(lookupStrings[6]));
    final Button btnClose = new Button(bundle.getString(lookupStrings[7]));
    final Button btnConfirm = new Button(bundle.getString(lookupStrings[4]));

    final AnchorPane bottomPane = new AnchorPane();
    bottomPane.setPrefSize(770.0, 310.0);

    filesTable.setPrefSize(586.0, 300.0);
    AnchorPane.setLeftAnchor(filesTable, 127.0);
    AnchorPane.setTopAnchor(filesTable, 18.0);

    AnchorPane.setLeftAnchor(btnOptions, 21.0);
    AnchorPane.setTopAnchor(btnOptions, 340.0);
    AnchorPane.setLeftAnchor(btnClose, 592.0);
    AnchorPane.setTopAnchor(btnClose, 340.0);
    AnchorPane.setLeftAnchor(btnConfirm, 669.0);
    AnchorPane.setTopAnchor(btnConfirm, 340.0);

    btnOptions.setPrefWidth(69.0);
    btnClose.setPrefWidth(69.0);
    btnConfirm.setPrefWidth(69.0);

    bottomPane.getChildren().addAll(filesTable, btnOptions, btnClose, btnConfirm);

    splitPane.getItems().addAll(topPane, bottomPane);

    // Adding individual files is allowed only in database and full modes; in table and page modes
    // the button is disabled.
    if (modeDatabase || modeFull) {
      btnAddFiles.setOnAction(evt -> {
        onAddFiles(btnAddFiles, evt);
      });
    } else {
      btnAddFiles.setDisable(true);
    }

    // Database mode adds every regular file under a folder, table and page modes add the folder
    // itself, and full mode disables the button.
    if (modeDatabase) {
      btnAddFolderTree.setOnAction(evt -> {
        onAddFolderTree(btnAddFolderTree, evt);
      });
    } else if (modeTable || modePage) {
      btnAddFolderTree.setOnAction(evt -> {
        onAddFolder(btnAddFolderTree, evt);
      });
    } else if (modeFull) {
      btnAddFolderTree.setDisable(true);
    }

    btnOptions.setOnAction(evt -> {
      onShowOptions(stage, evt);
    });

    // From here on, Back and Next recenter the stage over its owner.
    windowPositioned = true;

    btnClose.setOnAction(evt -> {
      onCloseClearingPaths(stage, evt);
    });

    btnConfirm.setOnAction(evt -> {
      onConfirm(btnConfirm, stage, evt);
    });

    return new Scene(splitPane, 770.0, 500.0);
  }

  // ================= Handlers =================

  /**
   * Commits the current selection (format, page size, and discovered paths) and closes
   * the dialog so the caller can continue with recovery.
   */
  private void onConfirm(final Button btnConfirm, final Stage stage, final ActionEvent evt) {
    // An empty list shows an information alert owned by the confirm button's window and keeps the
    // dialog open.
    if (FileRegistry.items.isEmpty()) {
      final Alert noPaths = new Alert(Alert.AlertType.INFORMATION);
      noPaths.setTitle(bundle.getString(lookupStrings[25]));
      noPaths.setHeaderText(null);
      noPaths.setContentText(bundle.getString(lookupStrings[18]));
      noPaths.initOwner(btnConfirm.getScene().getWindow());
      noPaths.showAndWait();
      return;
    }

    final String defaultFormat;
    // In table and page modes the listed folders are replaced by the file stores they sit on and
    // by certain named files found directly inside them.
    if (modeTable || modePage) {
      final List<String> systemFiles = new ArrayList<>(4);
      final Set<String> fileStores = new HashSet<>(4);

      for (int i = 0, n = FileRegistry.items.size(); i < n; i++) {
        final File dataFile = new File(FileRegistry.items.get(i).getFilePath());
        // The file store is recorded for every listed path when describeFileStore returns
        // non-null, even if the path is not a readable directory; the set merges paths on the same
        // store into one entry.
        final String fileStore = SystemUtils.describeFileStore(dataFile.getAbsolutePath());
        if (fileStore != null) {
          fileStores.add(fileStore);
        }

        // Only existing, readable directories are scanned for the named files; files and
        // unreadable paths contribute at most their file store.
        if (!dataFile.exists() || !dataFile.isDirectory() || !dataFile.canRead()) {
          continue;
        }

        // listFiles returns null on an I/O error, so that path is skipped instead of failing.
        final File[] files = dataFile.listFiles();
        if (files == null) {
          continue;
        }
        // only the first match of each name is taken
        for (final File file : files) {
          if (file.getName().equals(lookupStrings[30])) {
            systemFiles.add(file.getAbsolutePath());
            log.info(lookupStrings[20], file.getAbsolutePath());
            break;
          }
        }
        for (final File file : files) {
          if (file.getName().equals(lookupStrings[23])) {
            systemFiles.add(file.getAbsolutePath());
            log.info(lookupStrings[19], file.getAbsolutePath());
            break;
          }
        }
      }

      // If nothing usable was found, an alert is shown and the user's list is kept unchanged.
      if (fileStores.isEmpty() && systemFiles.isEmpty()) {
        final Alert noDatabaseFile = new Alert(Alert.AlertType.INFORMATION);
        noDatabaseFile.setTitle(bundle.getString(lookupStrings[31]));
        noDatabaseFile.setHeaderText(null);
        noDatabaseFile.setContentText(bundle.getString(lookupStrings[17]));
        noDatabaseFile.initOwner(btnConfirm.getScene().getWindow());
        noDatabaseFile.showAndWait();
        return;
      }

      // Clearing fires the removal listener, which also empties pendingPaths for the old entries.
      FileRegistry.items.clear();
      // Named files are added first and marked as system files; store entries follow in HashSet
      // order, which is unspecified.
      systemFiles.forEach(RecoveryDialogs::addRecoveryPath);
      fileStores.forEach(RecoveryDialogs::addPath);
      defaultFormat = lookupStrings[29];
    } else {
      defaultFormat = lookupStrings[29];
    }

    final String format;
    // The format is chosen by prefix of the combo text; the first matching prefix wins, and any
    // other value falls back to defaultFormat.
    if (selectedFormat.startsWith(lookupStrings[24])) {
      format = lookupStrings[27];
    } else if (selectedFormat.startsWith(lookupStrings[32])) {
      format = lookupStrings[21];
    } else if (selectedFormat.startsWith(lookupStrings[28])) {
      format = lookupStrings[16];
    } else if (selectedFormat.startsWith(lookupStrings[22])) {
      format = lookupStrings[26];
    } else {
      format = defaultFormat;
    }

    Counter.setFormat(format);
    // pageSize is unboxed here, so it must already hold a value from Apply.
    Counter.setPageSize(pageSize.longValue());

    stage.close();
  }


  /**
   * Adds a single path to the selection.
   */
  private static void addPath(final String path) {
    // Does not record the path in pendingPaths, unlike the user-driven add methods.
    FileRegistry.items.add(new FileItem(path));
  }

  /**
   * Adds a single file path marked as a system file for recovery mode.
   */
  private static void addRecoveryPath(final String path) {
    final FileItem item = new FileItem(path);
    // Marks the entry as a system file for the table and page flows before it enters the shared
    // list.
    item.setSystemFileInDropDatabaseOrTableRecoveryMode();
    FileRegistry.items.add(item);
  }

  /**
   * Closes the dialog after clearing any selected paths.
   */
  private static void onCloseClearingPaths(final Stage stage, final ActionEvent evt) {
    FileRegistry.items.clear();
    stage.close();
  }

  /**
   * Switches to the options sub-scene, centered on the owning window.
   */
  private void onShowOptions(final Stage stage, final ActionEvent evt) {
    // The stage is recentered on its owner; for example an owner at x 100 and width 1000 with a
    // stage width of 517 gives x = 100 + 500 - 258.5 = 341.5.
    stage.setScene(optionsScene);
    final Window owner = stage.getOwner();
    stage.setX(owner.getX() + owner.getWidth() / 2.0 - stage.getWidth() / 2.0);
    stage.setY(owner.getY() + owner.getHeight() / 2.0 - stage.getHeight() / 2.0);
  }

  /**
   * Adds the chosen directory to the selection.
   */
  private void onAddFolder(final Button sourceButton, final ActionEvent evt) {
    final DirectoryChooser dirChooser = new DirectoryChooser();
    final File folder = dirChooser.showDialog(sourceButton.getScene().getWindow());
    // A cancelled chooser returns null, and a folder already in pendingPaths is ignored so it is
    // not listed twice.
    if (folder == null || pendingPaths.containsKey(folder.getAbsolutePath())) {
      return;
    }
    FileRegistry.items.add(new FileItem(folder.getAbsolutePath()));
    pendingPaths.put(folder.getAbsolutePath(), "");
  }

  /**
   * Recursively adds every regular file under the chosen directory to the selection.
   */
  private void onAddFolderTree(final Button sourceButton, final ActionEvent evt) {
    final DirectoryChooser dirChooser = new DirectoryChooser();
    final File folder = dirChooser.showDialog(sourceButton.getScene().getWindow());
    if (folder == null) {
      return;
    }
    // try-with-resources closes the directory stream that Files.walk opens, even if the walk fails
    // partway.
    try (Stream<Path> walk = Files.walk(Paths.get(folder.getAbsolutePath()))) {
      // Only regular files are listed, so directories themselves never appear, and duplicates are
      // filtered by addWalkedPath.
      walk.filter(RecoveryDialogs::isRegularFile).forEach(this::addWalkedPath);
    } catch (Exception ex) {
      // A failure is logged with the folder and message; files added before it stay in the list.
      log.error(lookupStrings[33], folder.getAbsolutePath(), ex.getMessage());
    }
  }

  private void addWalkedPath(final Path path) {
    // Paths are keyed by their string form, so the same file reached twice is listed once.
    if (pendingPaths.containsKey(path.toString())) {
      return;
    }
    FileRegistry.items.add(new FileItem(path.toString()));
    pendingPaths.put(path.toString(), "");
  }

  private static boolean isRegularFile(final Path p) {
    return Files.isRegularFile(p);
  }

  /**
   * Adds multiple files chosen via the file chooser to the selection.
   */
  private void onAddFiles(final Button sourceButton, final ActionEvent evt) {
    final FileChooser fileChooser = new FileChooser();
    // showOpenMultipleDialog returns null when the user cancels, so nothing is added.
    final List<File> files = fileChooser.showOpenMultipleDialog(sourceButton.getScene().getWindow());
    if (files == null) {
      return;
    }
    files.forEach(this::addFile);
  }

  private void addFile(final File file) {
    // Absolute paths are used as keys, matching the form stored by the folder handlers.
    if (pendingPaths.containsKey(file.getAbsolutePath())) {
      return;
    }
    FileRegistry.items.add(new FileItem(file.getAbsolutePath()));
    pendingPaths.put(file.getAbsolutePath(), "");
  }

  /**
   * Removes pending-path bookkeeping entries when items are removed from the table.
   */
  private void onPathsChanged(final ListChangeListener.Change<? extends FileItem> change) {
    // A change can hold several sub-changes, so next is looped until exhausted; only removals
    // matter.
    while (change.next()) {
      if (!change.wasRemoved()) {
        continue;
      }
      change.getRemoved().forEach(this::removePath);
    }
  }

  private void removePath(final FileItem item) {
    // Keeps pendingPaths in step with the table so a removed path can be added again later.
    pendingPaths.remove(item.getFilePath());
  }

  /**
   * Applies the options (format and page size), rebuilding the split scene if
   * the mode has changed and clearing any previously selected paths.
   */
  private void onOptionsApply(final ComboBox<String> comboFormat,
                              final ComboBox<Long> comboPageSize,
                              final Stage stage,
                              final ActionEvent evt) {
    selectedFormat = comboFormat.getValue();
    pageSize = comboPageSize.getValue();

    // The first Apply builds the split scene for the current mode without clearing anything.
    if (splitScene == null) {
      previousMode = currentMode;
      splitScene = buildSplitScene(stage);
    } else if (!currentMode.equals(previousMode)) {
      FileRegistry.items.clear();
      pendingPaths.clear();
      previousMode = currentMode;
      splitScene = buildSplitScene(stage);
    }

    // Applying again with the same mode reuses the existing scene and keeps the listed paths.
    stage.setScene(splitScene);

    final Window owner = stage.getOwner();
    stage.setX(owner.getX() + owner.getWidth() / 2.0 - stage.getWidth() / 2.0);
    stage.setY(owner.getY() + owner.getHeight() / 2.0 - stage.getHeight() / 2.0);
  }

  /**
   * Returns to the main mode-selection scene, centered on the owning window when
   * it has already been positioned.
   */
  private void onBack(final Stage stage, final ActionEvent evt) {
    // The main scene is reused as cached, so the previously chosen radio button stays selected.
    stage.setScene(mainScene);
    if (!windowPositioned) {
      return;
    }
    final Window owner = stage.getOwner();
    stage.setX(owner.getX() + owner.getWidth() / 2.0 - stage.getWidth() / 2.0);
    stage.setY(owner.getY() + owner.getHeight() / 2.0 - stage.getHeight() / 2.0);
  }

  /**
   * Clears any selection and closes the dialog.
   */
  private static void onCancelRecovery(final Stage stage, final ActionEvent evt) {
    // Cancel from the options scene clears the shared list before closing, the same as Exit and
    // Close.
    FileRegistry.items.clear();
    stage.close();
  }

  /**
   * Reads the selected recovery mode and advances to the options sub-scene; the mode
   * the split scene was built for stays in previousMode until the scene is rebuilt.
   */
  private void onModeSelected(final Stage stage,
                              final RadioButton rbDatabase,
                              final RadioButton rbTable,
                              final RadioButton rbPage,
                              final RadioButton rbFull,
                              final ActionEvent evt) {
    // The options scene is built once and keeps its combo selections across visits.
    if (optionsScene == null) {
      optionsScene = buildOptionsScene(stage);
    }

    // All flags are reset first so a mode left over from an earlier Next cannot stay set.
    modeDatabase = false;
    modeTable = false;
    modePage = false;
    modeFull = false;

    if (rbDatabase.isSelected()) {
      modeDatabase = true;
      currentMode = lookupStrings[1];
    } else if (rbTable.isSelected()) {
      modeTable = true;
      currentMode = lookupStrings[0];
    } else if (rbPage.isSelected()) {
      modePage = true;
      currentMode = lookupStrings[2];
    } else if (rbFull.isSelected()) {
      modeFull = true;
      currentMode = lookupStrings[3];
    }

    // previousMode is set here only for the first selection; after that, only onOptionsApply
    // updates it when it builds the split scene.
    if (previousMode == null) {
      previousMode = currentMode;
    }

    stage.setScene(optionsScene);
    // Before the split scene exists, the stage keeps its current position when switching scenes.
    if (!windowPositioned) {
      return;
    }
    final Window owner = stage.getOwner();
    stage.setX(owner.getX() + owner.getWidth() / 2.0 - stage.getWidth() / 2.0);
    stage.setY(owner.getY() + owner.getHeight() / 2.0 - stage.getHeight() / 2.0);
  }

  /**
   * Closes the dialog without starting recovery.
   */
  private static void onExitRecovery(final Stage stage, final ActionEvent evt) {
    // Clearing also fires the removal listener, which empties pendingPaths.
    FileRegistry.items.clear();
    stage.close();
  }
}
