/*
 * Delayed task posted by TipPopupController.show. If the popup actually appears, it becomes the
 * controller's current popup and showTask is cleared so that show can post again.
 */
package unnamed;

class ShowTipRunnable implements Runnable {
	final TipPopupController owner;
	
	private TipPopup popup;
	
	public ShowTipRunnable(TipPopupController owner, TipPopup popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void run() {
		if (popup.showPopup()) {
			owner.popup = popup;
			owner.showTask = null;
		}
	}
}
