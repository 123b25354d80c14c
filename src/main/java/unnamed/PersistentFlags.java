/*
 * Serializable value holder for an enabled flag and an integer level, which start out as false and
 * 0.
 */
package unnamed;

import java.io.Serializable;

public class PersistentFlags implements Serializable {
    private boolean enabled;
    private int level;

    public PersistentFlags() {
        super();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
