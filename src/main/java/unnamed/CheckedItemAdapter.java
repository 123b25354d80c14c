/*
 * An ArrayAdapter over text items that marks a list row as checked, as its view is built, when the
 * dialog params' checkedItems flag for that position is set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norbelor.screenlock.dialog.AlertController;

class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
    final DialogParams builder;
    final AlertController.RecycleListView listView;

    CheckedItemAdapter(DialogParams params, Context context, int resource, int textViewResourceId, CharSequence[] items, AlertController.RecycleListView list) {
        super(context, resource, textViewResourceId, items);
        this.builder = params;
        this.listView = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Null checkedItems means nothing is preselected. A false entry is left alone, so rows are
        // only ever checked here, never unchecked. checkedItems must be at least as long as the
        // items array.
        if(this.builder.checkedItems != null && this.builder.checkedItems[position]) {
            this.listView.setItemChecked(position, true);
        }

        return view;
    }
}
