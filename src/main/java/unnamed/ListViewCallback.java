/*
 * Callback that is handed a ListView through onListViewReady.
 */
package unnamed;

import android.widget.ListView;

public interface ListViewCallback {
    void onListViewReady(ListView listView);
}
