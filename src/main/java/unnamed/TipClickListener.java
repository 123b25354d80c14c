/*
 * Click handler on the tip anchor view. It reports the click through the callbacks, then asks the
 * controller to show the popup.
 */
package unnamed;

import android.view.View;

class TipClickListener implements View.OnClickListener {
	final TipPopupController owner;
	
	TipClickListener(TipPopupController owner) {
		this.owner = owner;
	}
    
    @Override
    public void onClick(View v) {
        owner.callbacks.onPopupClick();
        owner.show();
    }
}
