package unnamed;

/**
 * Listener for list item changes, moves, range changes and removals by index.
 */
public interface IntListCallback {
    void onItemChanged(int value);

    void onItemMoved(int first, int second);

    void onItemRangeChanged(int first, int second, int third);

    void onItemRemoved(int value);
}
