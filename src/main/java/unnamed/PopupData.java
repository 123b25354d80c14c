package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a popup menu, in the order they were added.
 */
public class PopupData {
    private final Context context;
    /**
     * Read by BasePopup, which builds one row per entry in this order.
     */
    final List<MenuItem> items = new ArrayList<MenuItem>();

    public PopupData(Context context) {
        this.context = context;
    }

    /**
     * Appends an entry titled with the given string resource and returns it for setIcon and
     * setListener.
     */
    public MenuItem addItem(int titleRes) {
        // The title is resolved once, when the entry is added. getText keeps any styling in the
        // resource.
        MenuItem item = new MenuItem(context.getText(titleRes));
        items.add(item);
        return item;
    }
}
