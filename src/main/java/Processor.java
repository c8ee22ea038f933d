import java.io.File;

import javafx.collections.ObservableList;

/**
 * Stand-in for the recovery engine, which is not part of this program: it works out where a
 * process job over the chosen files writes its output, and writes nothing itself.
 * The output directory is the first argument (or the working directory) joined with the job's
 * name; the output path is that directory joined with the name of the selected file (the first
 * one when none is selected).
 */
public class Processor {
    private String name;
    private ObservableList<FileEntry> items;
    private int selection = 0;
    private String outputPath;
    private String outputDirectory;

    public void setName(final String name) {
        this.name = name;
    }

    public void setItems(final ObservableList<FileEntry> items) {
        this.items = items;
    }

    public void setSelection(final int selection) {
        this.selection = selection;
    }

    public void setArgs(final String[] args) {
        final FileEntry entry = items.get(selection);
        final File directory = new File(args.length > 0 ? args[0] : System.getProperty("user.dir"), name);
        outputDirectory = directory.getPath();
        outputPath = new File(directory, entry.getName()).getPath();
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }
}
