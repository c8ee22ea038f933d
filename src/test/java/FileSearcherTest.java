/*
 * Checks FileSearcher on temporary files. Each match is the file path, the one-based line number
 * and the line text joined with nothing between them. Lines longer than 101 characters are cut,
 * and the pattern works as a regular expression with alternation. A folder is searched down
 * through its subfolders, and a missing path throws FileNotFoundException.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSearcherTest {
    @Test
    void listsTheMatchingLinesOfAFileAndCutsLongOnes(@TempDir Path dir) throws Exception {
        final Path file = dir.resolve("my.cnf");
        // The line is 8 plus 120, or 128, characters, so the expected match keeps only its first
        // 101.
        final String longLine = "datadir=" + "x".repeat(120);
        Files.write(file, List.of("[mysqld]", "port=3306", longLine));
        final FileSearcher searcher = new FileSearcher();
        searcher.configure(file.toString(), "port|datadir");

        final List<String> matches = searcher.getMatches();
        assertEquals(List.of(file + "2port=3306", file + "3" + longLine.substring(0, 101)), matches);
    }

    @Test
    void searchesTheFilesOfAFolderAndItsSubfolders(@TempDir Path dir) throws Exception {
        final Path inner = Files.createDirectory(dir.resolve("sub")).resolve("b.txt");
        Files.write(inner, List.of("none", "match"));
        final FileSearcher searcher = new FileSearcher();
        searcher.configure(dir.toString(), "match");
        assertEquals(List.of(inner + "2match"), searcher.getMatches());
        // The check fails inside configure itself, before getMatches is called.
        assertThrows(FileNotFoundException.class, () -> searcher.configure(dir.resolve("none").toString(), "x"));
    }
}
