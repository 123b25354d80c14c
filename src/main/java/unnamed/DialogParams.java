package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.norbelor.screenlock.dialog.AlertController;

/**
 * What a DialogBuilder collects before the dialog exists; apply hands the content parts to the
 * dialog's controller, the builder sets the rest on the dialog itself.
 */
public class DialogParams {
	final Context context;
	CharSequence message;
	CharSequence buttonText;
	DialogInterface.OnClickListener buttonListener;
	/**
	 * Dialogs can be cancelled unless the builder clears this.
	 */
	boolean cancelable = true;
	DialogInterface.OnCancelListener cancelListener;
	View view;
	// Cleared by DialogBuilder.setView: a custom view then sits flush with the dialog's edges.
	boolean useDefaultPadding = true;
	DialogInterface.OnKeyListener keyListener;
	// One flag per item of a multi-choice list; null means none starts checked.
	boolean[] checkedItems;

	public DialogParams(Context context) {
		this.context = context;
	}

	/**
	 * Only the parts that were set are passed on, so the controller keeps its defaults for the
	 * rest; a button listener without button text is dropped.
	 */
	public void apply(AlertController controller) {
		if (message != null) {
			controller.setMessage(message);
		}
		if (buttonText != null) {
			controller.setButton(buttonText, buttonListener);
		}
		if (view != null) {
			controller.setView(view, useDefaultPadding);
		}
	}
}
