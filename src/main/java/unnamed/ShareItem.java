package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An entry shown in the share chooser.
 */
public interface ShareItem {
    /**
     * Returns title of the item
     */
    public CharSequence getTitle();

    /**
     * Returns icon of the item
     */
    public Drawable getIcon();

    /**
     * Notify handler the item has been selected
     */
    public void onSelected();
}
