/*
 * Checks RowBufferWriter in two modes. Bound to a list of string arrays with a column count, it
 * gathers appended text into the current cell, writeAndAdvance moves on to the next cell, and
 * newLine adds the finished row. Built on a Writer with pass-through on, it sends raw text,
 * separators and cells to that Writer in order.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.junit.jupiter.api.Test;

class RowBufferWriterTest {
    @Test
    void fillsTableRowsCellByCellAndCutsLongCells() {
        final ObservableList<String[]> rows = FXCollections.observableArrayList();
        final RowBufferWriter writer = new RowBufferWriter();
        writer.bind(rows, 3);
        writer.startRow();
        writer.appendCell("id");
        writer.writeAndAdvance(",");
        writer.appendCell("x".repeat(40));
        // The two 40-character parts make 80, but the cell keeps only 66, which is 0x42, so the y
        // part is cut to 26.
        writer.appendCell("y".repeat(40));
        writer.writeAndAdvance(",");
        writer.appendCell("z".repeat(0x42));
        // The third cell already holds 66 characters, so this text is dropped.
        writer.appendCell("more");
        writer.newLine();

        assertEquals(1, rows.size());
        assertArrayEquals(new String[] {"id", "x".repeat(40) + "y".repeat(26), "z".repeat(0x42)}, rows.get(0));
    }

    @Test
    void writesTextThroughWhenEnabled() {
        final StringWriter out = new StringWriter();
        final RowBufferWriter writer = new RowBufferWriter(out, 16, true);
        writer.writeRaw("a");
        writer.writeAndAdvance(",");
        writer.appendCell("b");
        writer.newLine();
        writer.close();
        assertEquals("a,b" + System.lineSeparator(), out.toString());
    }
}
