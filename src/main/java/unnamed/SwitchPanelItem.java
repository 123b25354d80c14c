/*
 * Base for a clickable settings row. The constructor inflates the row layout, fills the label and
 * summary from string resources, shows or hides the arrow, and routes clicks to performAction.
 * Subclasses supply isActive, which refresh copies into the checkbox, and performAction, which
 * runs on each tap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public abstract class SwitchPanelItem {
    public final CheckBox checkBox;
    public final View itemView;

    public SwitchPanelItem(Context context, int labelResId, int summaryResId, int arrowVisibility) {
        super();
        // Inflated without a parent, so the caller must add itemView to a container, and the
        // root's layout params from the XML are not applied.
        this.itemView = LayoutInflater.from(context).inflate(com.norbelor.screenlock.R.layout.switch_panel_item, null);
        this.itemView.setOnClickListener(new SwitchPanelItemClickListener(this));
        ((TextView)this.itemView.findViewById(com.norbelor.screenlock.R.id.label)).setText(context.getString(labelResId));
        ((TextView)this.itemView.findViewById(com.norbelor.screenlock.R.id.summary)).setText(context.getString(summaryResId));
        this.itemView.findViewById(com.norbelor.screenlock.R.id.arrow).setVisibility(arrowVisibility);
        this.checkBox = (CheckBox)this.itemView.findViewById(com.norbelor.screenlock.R.id.checkbox);
        // A visible arrow replaces the checkbox
        if(arrowVisibility == View.VISIBLE) {
            // Arrow rows navigate rather than toggle.
            this.checkBox.setVisibility(View.GONE);
        }

        // This runs before any subclass constructor body, so subclass fields are still unset when
        // isActive is first called here.
        this.refresh();
    }

    public abstract boolean isActive();

    public abstract void performAction();

    public void refresh() {
        this.checkBox.setChecked(this.isActive());
    }

    public void setItemBackground(int resId) {
        // Padding is saved and restored because setBackgroundResource can replace it with the new
        // drawable's padding.
        int paddingLeft = this.itemView.getPaddingLeft();
        int paddingTop = this.itemView.getPaddingTop();
        int paddingRight = this.itemView.getPaddingRight();
        int paddingBottom = this.itemView.getPaddingBottom();
        this.itemView.setBackgroundResource(resId);
        this.itemView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
