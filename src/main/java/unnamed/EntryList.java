/*
 * Holds a list of EventCollectRule entries with a last-update time, a size and a visibility flag,
 * on top of PersistentFlags.
 */
package unnamed;

import java.util.List;

public class EntryList extends PersistentFlags {
    private List<EventCollectRule> entries;
    private long lastUpdate;
    /**
     * Stored on its own through setSize and not derived from entries, so it can differ from
     * entries.size().
     */
    private int size;
    private boolean visible;

    public List<EventCollectRule> getEntries() {
        return entries;
    }

    public void setEntries(List<EventCollectRule> entries) {
        this.entries = entries;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
