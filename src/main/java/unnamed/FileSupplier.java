/*
 * Supplies a File on demand; ShareDialog passes it through unchanged to each share launch.
 */
package unnamed;

import java.io.File;

public interface FileSupplier {
    public File getFile();
}
