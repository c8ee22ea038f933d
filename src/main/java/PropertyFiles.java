/*
 * Static helpers that read and write java.util.Properties files whose paths come from the
 * lookupStrings table. Each call opens and closes its own streams and reports failure through an
 * SLF4J log entry plus a false, null or empty-map result instead of an exception. The public depth
 * and bypass fields are shared with CleanupThread. A non-zero depth changes the results:
 * saveProperty writes back what it read without adding the new pair, and loadProperties returns an
 * empty map.
 */
import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PropertyFiles {
    public static boolean bypass;
    private static final Logger log;
    /**
     * Zero means the normal path. CleanupThread raises it by one per run when Counter.value is
     * non-zero.
     */
    public static int depth;
    private static final String[] lookupStrings;
    static {
        lookupStrings = new String[]{decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")};
        log = LoggerFactory.getLogger(decode(""));
        bypass = false;
    }

    // strings are kept XOR-encoded with a five-step key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean saveProperty(String key, String value) {
        // Read once, so a change to depth during the call does not switch paths partway.
        boolean nested = depth != 0;
        File file = new File(lookupStrings[0]);
        BufferedWriter bufferedWriter = null;
        BufferedInputStream bufferedInputStream = null;
        Properties properties = null;
        boolean failed = false;
        try {
            // The read path at index 3 and the write path at index 0 are separate table entries,
            // so the source and the target are chosen independently.
            bufferedInputStream = new BufferedInputStream(new FileInputStream(lookupStrings[3]), 8192);
            properties = new Properties();
            properties.load(bufferedInputStream);
        }
        catch (Exception exception) {
            failed = true;
            if (!nested) {
                // On the normal path a failed read counts as no existing properties, so only the
                // new pair gets written.
                properties = null;
            }
        }
        finally {
            // with a non-zero depth a failed read leaves the stream open
            if (!(failed && nested) && bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                }
                catch (Exception exception) {
                }
            }
        }
        try {
            // FileWriter truncates the target as soon as it opens, before any merge is done, so a
            // failure below leaves the file emptied.
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            Properties merged = new Properties();
            // On the nested path, if opening the input failed, properties was never created. The
            // store call then throws, and the catch turns that into a false result.
            Properties stored = properties;
            if (!nested) {
                if (properties != null) {
                    // Existing entries are copied first so the new pair overrides a duplicate key:
                    // stored {a=1}, saveProperty("a", "2") writes a=2.
                    for (String name : properties.stringPropertyNames()) {
                        merged.setProperty(name, properties.getProperty(name));
                    }
                }
                merged.setProperty(key, value);
                stored = merged;
            }
            stored.store(bufferedWriter, lookupStrings[2]);
        }
        catch (Exception exception) {
            // Only the exception message is passed, as a format argument to the table entry.
            log.error(lookupStrings[1], exception.getMessage());
            return false;
        }
        finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                }
                catch (Exception exception) {
                }
            }
        }
        // Reached only after store and the writer close. Close failures are ignored, so true does
        // not prove the flush succeeded.
        return true;
    }

    public static String loadProperty(String key) {
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(lookupStrings[5]), 8192);
            Properties properties = new Properties();
            properties.load(bufferedInputStream);
            // The value is computed before the finally block closes the stream. A missing key and
            // a failed read both give null, so callers cannot tell them apart.
            return properties.getProperty(key);
        }
        catch (Exception exception) {
            // The key goes into the log entry along with the message, so the failing lookup can be
            // identified.
            log.error(lookupStrings[4], key, exception.getMessage());
            return null;
        }
        finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                }
                catch (Exception exception) {
                }
            }
        }
    }

    public static Map<String, String> loadProperties(String ... keys) {
        boolean nested = depth != 0;
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(lookupStrings[6]), 8192);
            Properties properties = new Properties();
            properties.load(bufferedInputStream);
            HashMap<String, String> values = new HashMap<>();
            for (String key : keys) {
                String value = properties.getProperty(key);
                // With a non-zero depth the loop exits after the first lookup and before any put,
                // so the map comes back empty.
                if (nested) break;
                // Keys with no value are left out rather than mapped to null, so the map can have
                // fewer entries than keys.
                if (value != null) {
                    values.put(key, value);
                }
            }
            return values;
        }
        catch (Exception exception) {
            log.error(lookupStrings[7], exception.getMessage());
            // Any failure, including a missing file, yields a fresh empty map rather than null.
            return new HashMap<>();
        }
        finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                }
                catch (Exception exception) {
                }
            }
        }
    }
}
