/*
 * Popup used by TipPopupController. On dismissal it clears the controller's popup field, so
 * isShowing returns false and a new popup can be shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class TipPopup extends BasePopup {
	final TipPopupController owner;
	
	public TipPopup(TipPopupController owner, Context context, PopupData param,
			View anchorView, boolean focusable) {
		super(context, param, anchorView, focusable);
		this.owner = owner;
	}
	
	@Override
	public void onDismiss() {
	    super.onDismiss();
	    owner.popup = null;
	}
}
