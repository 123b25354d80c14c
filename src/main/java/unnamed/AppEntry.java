/*
 * Mutable holder for an app's icon, label and component name; the icon starts null and the label
 * starts empty.
 */
package unnamed;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public class AppEntry {
    public Drawable icon=null;
    public CharSequence label="";
    public ComponentName component;
}
