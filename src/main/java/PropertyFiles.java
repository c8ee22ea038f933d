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

    public static boolean saveProperty(String string, String string2) {
        boolean bl = depth != 0;
        File file = new File(lookupStrings[0]);
        BufferedWriter bufferedWriter = null;
        BufferedInputStream bufferedInputStream = null;
        Properties properties = null;
        boolean failed = false;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(lookupStrings[3]), 8192);
            properties = new Properties();
            properties.load(bufferedInputStream);
        }
        catch (Exception exception) {
            failed = true;
            if (!bl) {
                properties = null;
            }
        }
        finally {
            // with a non-zero depth a failed read leaves the stream open
            if (!(failed && bl) && bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                }
                catch (Exception exception) {
                }
            }
        }
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            Properties properties4 = new Properties();
            Properties properties3 = properties;
            if (!bl) {
                if (properties != null) {
                    for (String string3 : properties.stringPropertyNames()) {
                        properties4.setProperty(string3, properties.getProperty(string3));
                    }
                }
                properties4.setProperty(string, string2);
                properties3 = properties4;
            }
            properties3.store(bufferedWriter, lookupStrings[2]);
        }
        catch (Exception exception) {
            log.error(lookupStrings[1], (Object)exception.getMessage());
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
        return true;
    }

    public static String loadProperty(String string) {
        BufferedInputStream bufferedInputStream2 = null;
        try {
            bufferedInputStream2 = new BufferedInputStream(new FileInputStream(lookupStrings[5]), 8192);
            Properties properties = new Properties();
            properties.load(bufferedInputStream2);
            return properties.getProperty(string);
        }
        catch (Exception exception) {
            log.error(lookupStrings[4], (Object)string, (Object)exception.getMessage());
            return null;
        }
        finally {
            if (bufferedInputStream2 != null) {
                try {
                    bufferedInputStream2.close();
                }
                catch (Exception exception) {
                }
            }
        }
    }

    public static Map<String, String> loadProperties(String ... arrstring) {
        boolean bl = depth != 0;
        BufferedInputStream bufferedInputStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(new FileInputStream(lookupStrings[6]), 8192);
            Properties properties = new Properties();
            properties.load(bufferedInputStream);
            HashMap<String, String> hashMap = new HashMap<>();
            for (String string : arrstring) {
                String string2 = properties.getProperty(string);
                if (bl) break;
                if (string2 != null) {
                    hashMap.put(string, string2);
                }
            }
            return hashMap;
        }
        catch (Exception exception) {
            log.error(lookupStrings[7], (Object)exception.getMessage());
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
