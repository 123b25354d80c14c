package com.norbelor.screenlock.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norbelor.screenlock.R;

/**
 * Fills a dialog's window from a layout: title image, title text, a scrolling message, a custom
 * view and one button. A part that was never set is hidden; a part the layout lacks is skipped,
 * so a layout of its own (set with setLayout) only needs the views its dialog looks up.
 */
public class AlertController {
	private final DialogInterface dialogInterface;
	private final Window window;
	private int layoutId = R.layout.alert_dialog;
	private int titleImageId;
	private CharSequence title;
	private CharSequence message;
	private View view;
	private boolean useDefaultPadding;
	private CharSequence buttonText;
	private DialogInterface.OnClickListener buttonListener;

	private TextView titleView;
	private TextView messageView;
	private ScrollView scrollView;

	/**
	 * The button tells its listener first and then closes the dialog, as a platform alert does.
	 */
	private final View.OnClickListener buttonHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (buttonListener != null) {
				// The only button, so it is always reported as the positive one.
				buttonListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
			}
			dialogInterface.dismiss();
		}
	};

	public AlertController(Context context, DialogInterface dialogInterface, Window window) {
		this.dialogInterface = dialogInterface;
		this.window = window;
	}

	public void setLayout(int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * Sets the drawable shown at the top of the dialog; 0 shows none.
	 */
	public void setTitle(int imageId) {
		// Read only in installContent, so it must be set before that; setView and setButton are
		// the same.
		titleImageId = imageId;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		// After installContent the text changes, but a title hidden for being empty stays hidden.
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setView(View view, boolean useDefaultPadding) {
		this.view = view;
		this.useDefaultPadding = useDefaultPadding;
	}

	public void setButton(CharSequence text, DialogInterface.OnClickListener listener) {
		buttonText = text;
		buttonListener = listener;
	}

	/**
	 * Installs the layout as the window's content and fills it. Called from the dialog's onCreate,
	 * before anything else is added to the window.
	 */
	public void installContent() {
		// The layout draws its own title, so the window's title bar is not wanted.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// requestFeature above must come first; the platform refuses window features once content
		// is set.
		window.setContentView(layoutId);

		ImageView titleImage = (ImageView) window.findViewById(R.id.alert_title_image);
		if (titleImage != null) {
			if (titleImageId != 0) {
				titleImage.setImageResource(titleImageId);
			} else {
				titleImage.setVisibility(View.GONE);
			}
		}

		titleView = (TextView) window.findViewById(R.id.alert_title);
		if (titleView != null) {
			titleView.setText(title);
			if (TextUtils.isEmpty(title)) {
				titleView.setVisibility(View.GONE);
			}
		}

		scrollView = (ScrollView) window.findViewById(R.id.alert_scroll);
		messageView = (TextView) window.findViewById(R.id.alert_message);
		if (messageView != null) {
			messageView.setText(message);
			// An empty message hides only its scroll view; without one, the empty text view stays.
			if (TextUtils.isEmpty(message) && scrollView != null) {
				scrollView.setVisibility(View.GONE);
			}
		}

		FrameLayout custom = (FrameLayout) window.findViewById(R.id.alert_custom);
		if (custom != null) {
			if (view != null) {
				if (!useDefaultPadding) {
					// Without default padding the custom view reaches the frame's edges; otherwise
					// the layout's padding stays.
					custom.setPadding(0, 0, 0, 0);
				}
				// Full width of the frame, and only as tall as the view itself.
				custom.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				custom.setVisibility(View.GONE);
			}
		}

		Button button = (Button) window.findViewById(R.id.alert_button);
		if (button != null) {
			// Only null hides the button; an empty text still shows a blank one.
			if (buttonText != null) {
				button.setText(buttonText);
				button.setOnClickListener(buttonHandler);
			} else {
				button.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Key down: the message's scroll view takes the keys it can use (arrows, page keys).
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// False before installContent or in a layout without the scroll view, so the dialog
		// handles the key itself.
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	/**
	 * Key up, handled as key down.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return scrollView != null && scrollView.executeKeyEvent(event);
	}

	/**
	 * The list view of a dialog's item list.
	 */
	public static class RecycleListView extends ListView {
		public RecycleListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
