/*
 * Builds a host fingerprint by gathering network hardware addresses and two identifier strings
 * read from external command output, then hashing them together. A static initializer decodes a
 * fixed table of strings once, at class load. Every command, search fragment, format pattern and
 * log message below is picked from that table by index. runCommand and findLineContaining start a
 * process and read its standard output line by line. getSerialNumber and getProductUuid choose
 * between those two by platform, and buildFingerprint combines their results with getMacAddresses,
 * while SystemUtils.debug shortens most paths.
 */
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HostInfo {

    private static final Logger log;

    /**
     * Decoded table shared by every method below; the static initializer fills it before any
     * method can run.
     */
    private static final String[] strings;

    static {
        String[] sources = {
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", "",
                "", "", "", "", ""
        };
        // Each decoded entry keeps its position, so an index into strings matches the same index
        // in sources.
        strings = new String[sources.length];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode(sources[index]);
        }
        log = LoggerFactory.getLogger(decode(""));
    }

    // strings are XOR-encoded with a repeating five-character key
    private static String decode(String current) {
        // Works on a copy of the characters, so the argument is unchanged; the result is interned.
        char[] charArray = current.toCharArray();
        int n = charArray.length;
        int offset = 0;
        while (offset < n) {
            char c = charArray[offset];
            char c1;
            // The key position cycles with the offset: offset 7 gives 7 % 5 = 2, so it uses the
            // third key character. Applying the same XOR a second time restores the input.
            switch (offset % 5) {
                case 0:
                    c1 = (char) (c ^ '-');
                    break;
                case 1:
                    c1 = (char) (c ^ 'b');
                    break;
                case 2:
                    c1 = (char) (c ^ 'o');
                    break;
                case 3:
                    c1 = (char) (c ^ 'w');
                    break;
                default:
                    c1 = (char) (c ^ ' ');
                    break;
            }
            charArray[offset] = c1;
            offset++;
        }
        return new String(charArray).intern();
    }

    /**
     * Returns one trimmed output line (outputLine counts from 1) or, when outputLine <= 0, all
     * lines, each followed by strings[5]. If the requested line never appears or the process
     * fails, the empty or partial buffer is returned, and errors are logged rather than thrown.
     */
    public static String runCommand(String command, int outputLine) {
        boolean isDebug = SystemUtils.debug;
        StringBuilder buffer = new StringBuilder();
        Scanner scanner = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder();
            if (!isDebug && SystemUtils.isWindows()) {
                processBuilder.command(strings[8], strings[9], command);
            } else {
                processBuilder.command(strings[7], strings[10], command);
            }
            Process process = processBuilder.start();
            // Closing the child's input first means a command that reads it sees end of input
            // instead of waiting.
            process.getOutputStream().close();
            scanner = new Scanner(process.getInputStream());
            int lineNumber = 0;
            while (scanner.hasNextLine()) {
                lineNumber++;
                String line = scanner.nextLine();
                // In debug mode the loop stops before anything is appended, so the empty buffer is
                // returned.
                if (isDebug) {
                    break;
                }
                // a non-positive line number collects the whole output
                if (outputLine <= 0) {
                    buffer.append(line).append(strings[5]);
                    continue;
                }
                // Example: outputLine 3 reads past two lines and returns the third, trimmed.
                if (lineNumber == outputLine) {
                    return line.trim();
                }
            }
            scanner.close();
        } catch (Exception exception) {
            log.error(strings[6], exception.getMessage());
        } finally {
            // Runs on every exit path, including the early return, so the scanner is also passed
            // here when a line is found.
            IoUtils.closeQuietly(scanner);
        }
        return buffer.toString();
    }

    /**
     * Same process setup as runCommand, but returns the first trimmed output line containing
     * fragment, or null when no line matches or starting fails.
     */
    public static String findLineContaining(String command, String fragment) {
        boolean isDebug = SystemUtils.debug;
        Scanner scanner = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder();
            if (!isDebug && SystemUtils.isWindows()) {
                processBuilder.command(strings[13], strings[17], command);
            } else {
                processBuilder.command(strings[16], strings[14], command);
            }
            Process process = processBuilder.start();
            process.getOutputStream().close();
            scanner = new Scanner(process.getInputStream());
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                if (line.contains(fragment)) {
                    return line.trim();
                }
            }
            scanner.close();
        } catch (Exception exception) {
            log.error(strings[15], exception.getMessage());
        } finally {
            IoUtils.closeQuietly(scanner);
        }
        return null;
    }

    /**
     * Collects distinct hardware addresses of interfaces reached through their non-link-local
     * addresses, each byte formatted with strings[12]. Failures are logged, and whatever was
     * collected so far is returned.
     */
    public static List<String> getMacAddresses() {
        boolean isDebug = SystemUtils.debug;
        List<String> macAddresses = new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();
                // In debug mode the method returns at the first interface, before anything is
                // added, so the list is empty.
                if (isDebug) {
                    return macAddresses;
                }
                for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                    InetAddress inetAddress = interfaceAddress.getAddress();
                    if (!inetAddress.isLinkLocalAddress()) {
                        // The interface is looked up again from the address; a null interface or a
                        // null hardware address skips the entry.
                        NetworkInterface network = NetworkInterface.getByInetAddress(inetAddress);
                        if (network != null) {
                            byte[] mac = network.getHardwareAddress();
                            if (mac != null) {
                                // The builder is reused across addresses, so it is cleared before
                                // each one is formatted.
                                builder.delete(0, builder.length());
                                for (int i = 0; i < mac.length; i++) {
                                    builder.append(String.format(strings[12], mac[i], i < mac.length - 1 ? "" : ""));
                                }
                                // An interface with one IPv4 and one IPv6 address yields the same
                                // hardware address twice; this check keeps one copy.
                                if (!macAddresses.contains(builder.toString())) {
                                    macAddresses.add(builder.toString());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            log.error(strings[11], exception.getMessage());
        }
        return macAddresses;
    }

    public static String getSerialNumber() {
        boolean isDebug = SystemUtils.debug;
        boolean platformMatch = SystemUtils.isWindows();
        if (!isDebug) {
            if (platformMatch) {
                return runCommand(strings[3], 3);
            }
            platformMatch = SystemUtils.isMacOs();
        }
        if (platformMatch) {
            String match = findLineContaining(strings[0], strings[1]);
            if (isDebug) {
                return match;
            }
            if (match != null) {
                return match.substring(match.indexOf("") + 1).trim();
            }
            // Outside debug mode an unmatched search gives the empty string rather than null.
            return "";
        }
        String match = findLineContaining(strings[2], strings[4]);
        if (isDebug) {
            return match;
        }
        if (match != null) {
            return match.substring(match.indexOf("") + 1).trim();
        }
        return "";
    }

    /**
     * Picks commands by platform in the same order as getSerialNumber, using strings[19] to
     * strings[24].
     */
    public static String getProductUuid() {
        boolean isDebug = SystemUtils.debug;
        boolean platformMatch = SystemUtils.isWindows();
        if (!isDebug) {
            if (platformMatch) {
                String uuid = runCommand(strings[24], 3);
                // On Windows, an empty third line from the first command triggers a second try
                // with strings[19], whose result is returned as is.
                if (uuid != null && uuid.equals("")) {
                    uuid = runCommand(strings[19], 3);
                }
                return uuid;
            }
            platformMatch = SystemUtils.isMacOs();
        }
        if (platformMatch) {
            String match = findLineContaining(strings[20], strings[21]);
            if (isDebug) {
                return match;
            }
            if (match != null) {
                return match.substring(match.indexOf("") + 1).trim();
            }
            return "";
        }
        String match = findLineContaining(strings[23], strings[22]);
        if (isDebug) {
            return match;
        }
        if (match != null) {
            return match.substring(match.indexOf("") + 1).trim();
        }
        return "";
    }

    /**
     * Hashes the space-separated address list, the serial number and the product UUID separately,
     * appends the three digests and hashes that string; returns null if hashing fails.
     */
    public static String buildFingerprint() {
        boolean isDebug = SystemUtils.debug;
        List<String> macAddresses = getMacAddresses();
        StringBuilder builder = new StringBuilder(128);
        StringBuilder summary = null;
        for (final String macAddress : macAddresses) {
            builder.append(macAddress);
            summary = builder.append(' ');
            if (isDebug) {
                break;
            }
        }
        // Whenever debug is off or no address was appended, summary starts as a fresh, empty
        // builder, so it holds only the three digests.
        if (!isDebug || summary == null) {
            summary = new StringBuilder(194);
        }
        try {
            summary.append(CryptoUtil.sha256(builder.toString()));
            summary.append(CryptoUtil.sha256(getSerialNumber()));
            summary.append(CryptoUtil.sha256(getProductUuid()));
            return CryptoUtil.sha256(summary.toString());
        } catch (Exception exception) {
            log.error(strings[18], exception.getMessage());
        }
        return null;
    }
}
