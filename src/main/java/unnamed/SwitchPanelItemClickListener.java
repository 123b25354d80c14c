/*
 * Forwards every click on the row view to the owning item's performAction.
 */
package unnamed;

import android.view.View;

class SwitchPanelItemClickListener implements View.OnClickListener {
    final SwitchPanelItem item;

    SwitchPanelItemClickListener(SwitchPanelItem item) {
        super();
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.item.performAction();
    }
}
