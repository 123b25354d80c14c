package unnamed;

/**
 * Told the result of a stats upload; see AppConfig for the result codes.
 */
public interface StatCallback {
    void onResult(int ret);
}
