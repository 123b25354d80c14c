/*
 * Shows a tip popup next to a target view when an anchor view is clicked. The constructor makes
 * the anchor visible and clickable only when callbacks.canShow is true, and hides it otherwise.
 * show fetches the popup data from the callbacks once and posts a ShowTipRunnable with a 150 ms
 * delay. It refuses while a popup is showing or a show is still pending. TipPopup and
 * ShowTipRunnable update the shared popup and showTask fields.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class TipPopupController {
    TipPopupCallbacks callbacks;

    private Context context;

    private Handler handler;

    private View anchorView;

    private View targetView;
    
    protected PopupData popupParams;

    public TipPopupController(Context context, Handler handler,
    		View anchorView, View targetView, TipPopupCallbacks callbacks) {
        this.context = context;
        this.handler = handler;
        this.anchorView = anchorView;
        // With no target view, the popup is placed against the anchor view itself.
        this.targetView = targetView != null ? targetView : anchorView;
        this.callbacks = callbacks;
        
        if (callbacks.canShow()) {
            this.anchorView.setVisibility(View.VISIBLE);
            this.anchorView.setOnClickListener(new TipClickListener(this));
        } else {
        	this.anchorView.setVisibility(View.GONE);
        }
    }
    
    TipPopup popup;
    
    ShowTipRunnable showTask;
    
    public boolean isShowing() {
        return popup != null && popup.isPopupShowing();
    }
    
    public boolean show() {
        if (popupParams == null) {
            popupParams = callbacks.getPopupData();
        }
        // The data goes back to the callbacks on every call, even when it is null or no popup is
        // then posted.
        callbacks.setPopupData(popupParams);
        // Example: a second click within the 150 ms delay finds showTask set and returns false.
        if (!isShowing() && popupParams != null && showTask == null) {
            showTask = new ShowTipRunnable(this, new TipPopup(this, context, popupParams, targetView, true));
        	handler.postDelayed(showTask, 150);
        	return true;
        }
        return false;
    }
}
