package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelor.screenlock.R;

/**
 * A drop-down menu under the anchor view listing the entries of a PopupData, each with icon and
 * title. A click runs the entry's listener; the popup closes when the listener returns true.
 * Subclasses hear about the close through onDismiss.
 */
public class BasePopup implements PopupWindow.OnDismissListener, View.OnClickListener {
    private final Context context;
    private final PopupData data;
    private final View anchor;
    private final boolean focusable;
    private PopupWindow window;

    public BasePopup(Context context, PopupData data, View anchor, boolean focusable) {
        this.context = context;
        this.data = data;
        this.anchor = anchor;
        this.focusable = focusable;
    }

    /**
     * Returns false when the anchor is not attached to a window yet, so nothing could be shown.
     */
    public boolean showPopup() {
        // Showing a popup against a view with no window token fails, so the call is refused here
        // instead.
        if (anchor.getWindowToken() == null) {
            return false;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the list becomes the popup's content and is sized by the
        // wrap-content window below.
        LinearLayout list = (LinearLayout) inflater.inflate(R.layout.popup_menu, null);
        for (MenuItem item : data.items) {
            // Not attached here, so the row keeps the layout params from the list and is added
            // explicitly after its fields are set.
            View row = inflater.inflate(R.layout.popup_menu_item, list, false);
            ((ImageView) row.findViewById(R.id.popup_item_icon)).setImageResource(item.iconRes);
            ((TextView) row.findViewById(R.id.popup_item_title)).setText(item.title);
            // The tag carries the entry to onClick, which reads it back from the clicked row.
            row.setTag(item);
            row.setOnClickListener(this);
            list.addView(row);
        }
        // With focusable true the popup takes key focus, so the back key reaches it.
        window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // A background lets touches outside and the back key close the popup; the visible one
        // is drawn by the layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(this);
        window.showAsDropDown(anchor);
        return true;
    }

    public boolean isPopupShowing() {
        return window != null && window.isShowing();
    }

    @Override
    public void onClick(View v) {
        MenuItem item = (MenuItem) v.getTag();
        // A null listener, or one returning false, leaves the popup open; window is null once the
        // popup has closed.
        if (item.listener != null && item.listener.onMenuItemClick(item) && window != null) {
            window.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Makes isPopupShowing false; a later showPopup builds a new window.
        window = null;
    }
}
