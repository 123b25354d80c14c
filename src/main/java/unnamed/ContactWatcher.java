/*
 * Limits FeedbackActivity's contact field to 140 characters. When an edit makes the text longer,
 * it shows an overflow toast, cuts the text to its first 140 characters and moves the cursor to
 * the end. Only onTextChanged does any work.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.norbelor.screenlock.R;
import com.norbelor.screenlock.feedback.FeedbackActivity;

public class ContactWatcher implements TextWatcher {
    final FeedbackActivity activity;
    
    public ContactWatcher(final FeedbackActivity activity) {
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
    public void onTextChanged(final CharSequence s, final int start,
            final int before, final int count) {
        if (s.length() > 140) {
            ToastUtil.show(FeedbackActivity.getContext(activity),
                    R.string.feedback_input_overflow);
            // setText fires onTextChanged again, but the text is then exactly 140 characters long,
            // so the branch does not repeat.
            FeedbackActivity.getContactEdit(activity).setText(s.subSequence(0, 140));
            FeedbackActivity.getContactEdit(activity).setSelection(
                    FeedbackActivity.getContactEdit(activity).length());
        }
    }
}
