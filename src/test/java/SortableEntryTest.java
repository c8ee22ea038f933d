/*
 * Sorts entries by their natural order and expects shorter texts first, with equal lengths in
 * alphabetical order: c, then ab before bb, then aaa.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SortableEntryTest {
    @Test
    void ordersByLengthThenText() {
        final List<SortableEntry> entries = new ArrayList<>();
        for (final String text : new String[] {"bb", "c", "ab", "aaa"}) {
            final SortableEntry entry = new SortableEntry();
            // The text field is set directly, with no constructor argument.
            entry.text = text;
            entries.add(entry);
        }
        Collections.sort(entries);
        final List<String> texts = new ArrayList<>();
        entries.forEach(entry -> texts.add(entry.text));
        assertEquals(List.of("c", "ab", "bb", "aaa"), texts);
    }
}
