package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests for the activation parameters. All results are lowercase hex.
 */
public class Hasher {
    private static final char[] HEX = "0123456789abcdef".toCharArray();
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * MD5 of the UTF-8 bytes as 32 hex chars; the same as hash(Digest.digest(bytes)).
     */
    public static String hash(String text) {
        return hash(Digest.digest(text.getBytes(UTF_8)));
    }

    /**
     * Writes the given bytes (normally a digest) as hex, two chars a byte; it does not digest
     * them again.
     */
    public static String hash(byte[] bytes) {
        // An empty array gives an empty string.
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that the shift copies in from a negative byte. For
            // example 0xA5 (-91) gives 'a' then '5', so "a5".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * SHA-1 of the UTF-8 bytes as 40 hex chars, so the device token never equals an MD5 result.
     */
    public static String tokenHash(String text) {
        try {
            // A new MessageDigest per call, as with MD5, so no state is shared between calls.
            return hash(MessageDigest.getInstance("SHA-1").digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
