/*
 * Expects buildFingerprint to give 64 lower-case hex characters, the length of a SHA-256 digest,
 * and the same value on a second call; sha256 is checked against the known digest of abc.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HostInfoTest {
    @Test
    void fingerprintIsAStableDigest() throws Exception {
        final String fingerprint = HostInfo.buildFingerprint();
        assertTrue(fingerprint.matches("[0-9a-f]{64}"));
        assertEquals(fingerprint, HostInfo.buildFingerprint());
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", CryptoUtil.sha256("abc"));
    }
}
