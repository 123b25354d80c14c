/*
 * List entry for one resolved activity, identified by its component.
 */
package unnamed;

import android.content.ComponentName;

/**
 * 列表项
 * 
 */
public class AppItem extends ListItem {

	public AppItem() {

	}

	public ComponentName component;
}
