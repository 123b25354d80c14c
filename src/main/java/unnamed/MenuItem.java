package unnamed;

/**
 * One popup menu entry: title, icon and click listener. The setters return the entry so calls
 * can be chained.
 */
public class MenuItem {
    final CharSequence title;
    /**
     * Zero until setIcon is called; BasePopup sets it on the row as it is.
     */
    int iconRes;
    /**
     * Null makes a click do nothing, and the popup stays open.
     */
    MenuActionListener listener;

    MenuItem(CharSequence title) {
        this.title = title;
    }

    public MenuItem setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public MenuItem setListener(MenuActionListener listener) {
        this.listener = listener;
        return this;
    }
}
