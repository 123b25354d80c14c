/*
 * Fluent builder that gathers dialog settings in a DialogParams object and applies them to a new
 * BaseAlertDialog in create. Setters return this for chaining. Subclasses can override
 * createParams to supply their own params, and apply to add steps. Title and layout ids are set on
 * the dialog's controller before params.apply, and 0 means unset.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class DialogBuilder {
	protected final DialogParams params;
	private int titleId = 0;
	private int layoutId = 0;

	public DialogBuilder(Context context) {
		params = createParams(context);
	}
	
	protected DialogParams createParams(Context context){
		return new DialogParams(context);
	}

	public DialogBuilder setMessage(CharSequence message) {
		params.message = message;
		return this;
	}

	public DialogBuilder setButton(CharSequence text, DialogInterface.OnClickListener listener) {
		params.buttonText = text;
		params.buttonListener = listener;
		return this;
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		params.cancelable = cancelable;
		return this;
	}
	
	public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
	    params.cancelListener = listener;
	    return this;
	}
	
	public DialogBuilder setView(View v) {
	    params.view = v;
	    // A custom view turns off the default padding.
	    params.useDefaultPadding = false;
	    return this;
	}

	public BaseAlertDialog create() {
		// Every create call builds a new dialog from the same params object.
		final BaseAlertDialog dialog = new BaseAlertDialog(params.context);
		apply(dialog);

		return dialog;
	}

	protected void apply(BaseAlertDialog dialog) {
		if(titleId != 0)
			dialog.alertController.setTitle(titleId);
		if(layoutId != 0)
			dialog.alertController.setLayout(layoutId);
		params.apply(dialog.alertController);
		dialog.setCancelable(params.cancelable);
		dialog.setOnCancelListener(params.cancelListener);
		// The key listener is set only when params holds one. This builder has no setter for it.
		if (params.keyListener != null) {
		    dialog.setOnKeyListener(params.keyListener);
		}
	}

	public void setTitleId(int title) {
		titleId = title;
	}
}
