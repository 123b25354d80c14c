/*
 * Watches the feedback content field. It caps the text at 140 characters the same way the contact
 * field does, with a toast and the cursor moved to the end. It enables the send button only while
 * the content holds non-whitespace text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.norbelor.screenlock.R;
import com.norbelor.screenlock.feedback.FeedbackActivity;

public class FeedbackContentWatcher implements TextWatcher {
    
    final FeedbackActivity activity;
    
    public FeedbackContentWatcher(final FeedbackActivity activity) {
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(final Editable s) {
        
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
            final int count, final int after) {
        
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        if (s.length() > 140) {
            ToastUtil.show(FeedbackActivity.getContext(activity),
                    R.string.feedback_input_overflow);
            FeedbackActivity.getContentEdit(activity).setText(s.subSequence(0, 140));
            FeedbackActivity.getContentEdit(activity).setSelection(
                    FeedbackActivity.getContentEdit(activity).length());
        }
        
        // Reads the field again instead of s, so after a cut it sees the shortened text. Example:
        // "   " trims to length 0, which disables sending.
        final boolean enable = (FeedbackActivity.getContentEdit(activity).getText().toString()
                .trim().length() != 0);
        FeedbackActivity.getSendButton(activity).setEnabled(enable);
    }

}
