import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The settings file's name is one of the hidden strings, empty as the code stands, so no file
 * of that name can be read or written: each call takes its error path.
 */
class PropertyFilesTest {
    @Test
    void saveAndLoadReportThatTheSettingsFileCannotBeUsed() {
        assertFalse(PropertyFiles.saveProperty("pageSize", "16384"));
        assertNull(PropertyFiles.loadProperty("pageSize"));
        assertTrue(PropertyFiles.loadProperties("pageSize", "format").isEmpty());
    }
}
