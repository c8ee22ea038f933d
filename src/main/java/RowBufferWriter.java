/*
 * Either passes text through to an underlying Writer or, when disabled, collects it into
 * fixed-width String[] rows added to a bound ObservableList. In disabled mode callers must call
 * bind, then startRow for each row, then appendCell with writeAndAdvance between cells, and
 * finally newLine to store the row. IO failures on the enabled path are rethrown unchecked.
 */
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javafx.collections.ObservableList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RowBufferWriter extends BufferedWriter {
    // markers appended to cells that reach or exceed the maximum cell length
    private static final String[] markers = {decode(""), decode(""), decode("")};

    private static final Logger logger = LoggerFactory.getLogger(decode(""));

    private ObservableList<String[]> rows;
    private int columns;
    private boolean enabled = true;

    /**
     * Column of currentRow that appendCell fills; only writeAndAdvance increments it, and newLine
     * resets it to 0.
     */
    private int cellIndex = 0;
    private String[] currentRow = null;
    /**
     * Set when a cell receives its first text and cleared by any later append to that cell.
     */
    private boolean cellPending;

    public RowBufferWriter(Writer out, int size, boolean enabled) {
        super(out, size);
        this.enabled = enabled;
    }

    /**
     * Starts disabled, so text reaches only the bound rows and never the StringWriter.
     */
    public RowBufferWriter() {
        super(new StringWriter());
        this.enabled = false;
    }


    public void bind(ObservableList<String[]> rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * Must come after bind, because the width comes from columns. newLine stores this same array,
     * so without a fresh startRow the next row would extend it.
     */
    public void startRow() {
        currentRow = new String[columns];
    }

    /**
     * Unlike writeAndAdvance and appendCell, this neither moves the cell index nor touches the
     * rows in disabled mode.
     */
    public void writeRaw(String text) {
        if (enabled) {
            try {
                super.write(text);
            } catch (IOException ioe) {
                throw sneakyThrow(ioe);
            }
        }
    }

    // when enabled the text is written through, otherwise only the cell index moves on
    public void writeAndAdvance(String text) {
        if (enabled) {
            try {
                super.write(text);
            } catch (IOException ioe) {
                throw sneakyThrow(ioe);
            }
        } else {
            ++cellIndex;
        }
    }

    /**
     * In disabled mode the first text for a cell is stored whole, even when it is longer than 0x42
     * (66) characters; later appends keep the cell at 66 characters plus one marker.
     */
    public void appendCell(String text) {
        if (enabled) {
            try {
                super.write(text);
            } catch (IOException ioe) {
                throw sneakyThrow(ioe);
            }
            return;
        }
        // currentRow must exist and cellIndex must be below columns, or this indexing fails.
        String cell = currentRow[cellIndex];
        if (cell == null) {
            currentRow[cellIndex] = text;
            cellPending = true;
            return;
        }
        // A cell of exactly 66 characters gets markers[1] and ignores the new text; after that its
        // length exceeds 66, so later appends change nothing.
        if (cell.length() == 0x42) {
            currentRow[cellIndex] += markers[1];
            cellPending = false;
            return;
        }

        // For example, 60 characters plus 10 appended gives 70, which is cut to 66 plus
        // markers[0].
        if (currentRow[cellIndex].length() < 0x42) {
            currentRow[cellIndex] += text;

            if (currentRow[cellIndex].length() > 0x42) {
                currentRow[cellIndex] = currentRow[cellIndex].substring(0, 0x42) + markers[0];
            }
            cellPending = false;
            return;
        }

        // Only a long first text is trimmed here, on the second append: it is cut to 66 plus
        // markers[2].
        if (cellPending) {
            cellPending = false;
            if (currentRow[cellIndex].length() > 0x42) {
                currentRow[cellIndex] = currentRow[cellIndex].substring(0, 0x42) + markers[2];
            }
        }
    }

    @Override
    public void newLine() {
        if (enabled) {
            try {
                super.newLine();
            } catch (IOException ioe) {
                throw sneakyThrow(ioe);
            }
        } else {
            // Resets to the first cell before storing the row; bind must have set rows first.
            cellIndex = 0;
            rows.add(currentRow);
        }
    }


    @Override
    public void flush() {
        // In disabled mode, flush and close leave the underlying writer untouched.
        if (enabled) {
            try {
                super.flush();
            } catch (IOException ioe) {
                throw sneakyThrow(ioe);
            }
        }
    }

    @Override
    public void close() {
        if (enabled) {
            try {
                super.close();
            } catch (IOException ioe) {
                throw sneakyThrow(ioe);
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception propagates; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    // undoes the XOR masking of the embedded string literals
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters by position; for example, index 7 uses 7 % 5
            // = 2, giving mask 48.
            switch (i % 5) {
                case 0:
                    mask = 60;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }


}
