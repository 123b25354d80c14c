/*
 * BaseAlertDialog with the progress layout, showing a message beside a progress bar drawn by a
 * CircleLoadingDrawable. showProgress configures and shows one in a single call, ignores any error
 * from show, and blocks the search key through SearchKeyListener. The views exist only after
 * onCreate, so setMessage holds the text until then. The cancelable flag and the cancel listener
 * are mirrored in fields so that onBackPressed can notify the listener even when the dialog cannot
 * be cancelled.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbelor.screenlock.R;

public class ProgressDialog extends BaseAlertDialog {
    private TextView messageView;
    private ProgressBar progressBar;
    private boolean indeterminate;
    private boolean cancelable;
    private CharSequence pendingMessage;
    private DialogInterface.OnCancelListener cancelListener;
    
    public static ProgressDialog showProgress(Context context, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setIndeterminate(indeterminate);
        dialog.setOnKeyListener(new SearchKeyListener());
        // show can throw, for example when the owning window is gone. The dialog is returned
        // anyway and may not be showing.
        try {
            dialog.show();
        } catch(Throwable e) {
        }
        return dialog;
    }
    
    public ProgressDialog(Context context) {
        super(context);
        alertController.setLayout(R.layout.alert_dialog_progress);
    }
    
	@Override
	public void setCancelable(boolean flag) {
	    super.setCancelable(flag);
	    cancelable = flag;
	}
    
    @Override
    public void setOnCancelListener(
    		DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        cancelListener = listener;
    }

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	    // When the dialog is cancelable, super already cancels it, which calls the listener.
	    // Calling it here only in the other case avoids a second call.
	    if (!cancelable && cancelListener != null) {
	        cancelListener.onCancel(this);
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    messageView = (TextView)getWindow().findViewById(R.id.msg);
	    progressBar = (ProgressBar)getWindow().findViewById(R.id.progress);
	    CircleLoadingDrawable drawable = new CircleLoadingDrawable(getContext());
	    // One drawable serves both the determinate and the indeterminate mode.
	    progressBar.setProgressDrawable(drawable);
	    progressBar.setIndeterminateDrawable(drawable);
	    if (pendingMessage != null) {
	        setMessage(pendingMessage);
	    }
	    setIndeterminate(indeterminate);
	}

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    @Override
    public void setMessage(CharSequence message) {
        // A non-null progressBar means onCreate has run, and messageView is looked up in that same
        // step.
        if (progressBar != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }
}
