package com.norbelor.screenlock.preference;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelor.screenlock.R;

import unnamed.PreferenceBackClickListener;

/**
 * Base screen with a title bar on top: its back button goes through onBackPressed, its text
 * follows the activity title (setTitle). Subclasses put their own views under it with
 * setContentLayout.
 */
public class PreferenceLikeActivity extends Activity {
	private TextView titleView;
	private ViewGroup contentFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must hold title_text, content_frame and title_back.
		setContentView(R.layout.preference_like_activity);
		titleView = (TextView) findViewById(R.id.title_text);
		contentFrame = (ViewGroup) findViewById(R.id.content_frame);
		findViewById(R.id.title_back).setOnClickListener(new PreferenceBackClickListener(this));
		// Copies the label, or a title set before this point; later changes come through
		// onTitleChanged.
		titleView.setText(getTitle());
	}

	/**
	 * Inflates the layout into the area below the title bar.
	 */
	protected void setContentLayout(int layoutId) {
		// Only valid after this class's onCreate; before it contentFrame is null.
		LayoutInflater.from(this).inflate(layoutId, contentFrame, true);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// setTitle may run before the title bar exists; onCreate then copies the title in.
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}
