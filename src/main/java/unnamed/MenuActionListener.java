package unnamed;

/**
 * Handles a click on a popup menu entry. Returning true closes the popup.
 */
public interface MenuActionListener {
    /**
     * item is the clicked entry. Returning false keeps the popup open.
     */
    boolean onMenuItemClick(MenuItem item);
}
