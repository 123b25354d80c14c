/*
 * Callback for screen-index events: one screen changed, a move, a range update, or a removal.
 */
package unnamed;

public interface IntListCallback {
    void onItemChanged(int screen);

    void onItemMoved(int fromScreen, int toScreen);

    void onItemRangeChanged(int currentScreen, int nearestScreen, int scrollDirection);

    void onItemRemoved(int screen);
}
