/*
 * Common display fields: label, icon, and the sort rank EntryComparator uses.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ListItem {
    public CharSequence label;
    public Drawable icon;
    public int order;
}
