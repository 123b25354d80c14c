package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Raw MD5 digest.
 */
public class Digest {
    public static byte[] digest(byte[] data) {
        try {
            // A new instance per call, since a MessageDigest keeps state and is not safe to share
            // between threads.
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
