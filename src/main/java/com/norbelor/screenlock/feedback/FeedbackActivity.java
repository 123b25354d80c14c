package com.norbelor.screenlock.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norbelor.screenlock.R;
import com.norbelor.screenlock.preference.PreferenceLikeActivity;

import unnamed.ContactWatcher;
import unnamed.DialogUtils;
import unnamed.FeedbackContentWatcher;
import unnamed.FeedbackSubmitTask;
import unnamed.ProgressDialog;
import unnamed.ScreenLockPrefs;
import unnamed.ToastUtil;

/**
 * Feedback form: a content field and a contact field, both capped at 140 characters by their
 * watchers, and a send button that is enabled only while the content is not blank. Sending runs
 * FeedbackSubmitTask, which closes the screen on success. The unsent content is kept as a draft
 * in pref_feedback_content.
 */
public class FeedbackActivity extends PreferenceLikeActivity implements View.OnClickListener {
	private EditText contentEdit;
	private EditText contactEdit;
	private Button sendButton;
	private ProgressDialog progressDialog;
	// Extra detail sent as "subModel"; no entry point supplies one, so it stays null.
	private String subModel;

	/**
	 * Static accessors let the watchers and the submit task reach private members.
	 */
	public static Context getContext(FeedbackActivity activity) {
		// The activity itself serves as the context.
		return activity;
	}

	public static EditText getContentEdit(FeedbackActivity activity) {
		return activity.contentEdit;
	}

	public static EditText getContactEdit(FeedbackActivity activity) {
		return activity.contactEdit;
	}

	public static Button getSendButton(FeedbackActivity activity) {
		return activity.sendButton;
	}

	public static ProgressDialog getProgressDialog(FeedbackActivity activity) {
		return activity.progressDialog;
	}

	public static void setProgressDialog(FeedbackActivity activity, ProgressDialog dialog) {
		activity.progressDialog = dialog;
	}

	public static String getSubModel(FeedbackActivity activity) {
		return activity.subModel;
	}

	public static void onSendStarted(FeedbackActivity activity) {
		setProgressDialog(activity, DialogUtils.createProgressDialog(activity,
				activity.getString(R.string.feedback_sending), true, false));
	}

	/**
	 * The form keeps its text, so the user can send again.
	 */
	public static void onSendFailed(FeedbackActivity activity) {
		ToastUtil.show(activity, R.string.feedback_msg_failed);
	}

	public static void start(Context context) {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.feedback_title);
		setContentLayout(R.layout.feedback_activity);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		sendButton = (Button) findViewById(R.id.feedback_send);

		// Defaults to empty, so a first visit shows an empty field and a disabled button.
		String draft = ScreenLockPrefs.getScreenLockString(this, "pref_feedback_content", "");
		contentEdit.setText(draft);
		// Places the cursor after the restored draft.
		contentEdit.setSelection(contentEdit.length());
		// The content watcher keeps the button in step from here on.
		sendButton.setEnabled(draft.trim().length() != 0);
		// Added after the draft is set, so loading it does not go through the watchers.
		contentEdit.addTextChangedListener(new FeedbackContentWatcher(this));
		contactEdit.addTextChangedListener(new ContactWatcher(this));
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		new FeedbackSubmitTask(this, this).executeDefault();
	}

	@Override
	public void onBackPressed() {
		// Saved before super finishes the screen; onPause then skips the save.
		saveDraft();
		super.onBackPressed();
	}

	/**
	 * Leaving for another app keeps the draft too. A finishing screen is skipped: either back
	 * already saved it, or a successful send has just cleared it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (!isFinishing()) {
			saveDraft();
		}
	}

	private void saveDraft() {
		// The whole text is saved even when blank, so emptying the field also empties the draft.
		ScreenLockPrefs.setScreenLockString(this, "pref_feedback_content",
				contentEdit.getText().toString());
	}
}
