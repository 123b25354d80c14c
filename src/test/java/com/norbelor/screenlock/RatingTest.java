/*
 * Checks each button of the rating dialog opened from HomePageActivity's rate button. Cancel
 * starts nothing, and dislike opens FeedbackActivity without setting the like flag. Both like and
 * the stars icon set that flag and open a VIEW intent for the app's market page. tap opens a fresh
 * dialog each time and asserts that the click closed it.
 */
package com.norbelor.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.norbelor.screenlock.feedback.FeedbackActivity;
import unnamed.ScreenLockPrefs;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

	/**
	 * Opens the dialog through rate_btn, clicks the given button in the latest dialog, and asserts
	 * that the click dismissed the dialog.
	 */
	private static Dialog tap(HomePageActivity home, int buttonId) {
		home.findViewById(R.id.rate_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(buttonId).performClick();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	@Test
	public void ratingDialogButtons() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Drops activities started during setup, so the next getNextStartedActivity sees only what
		// the dialog started.
		shadowOf(home).clearNextStartedActivities();

		tap(home, R.id.cancel);
		assertNull(shadowOf(home).getNextStartedActivity());

		tap(home, R.id.dislike);
		assertEquals(FeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(ScreenLockPrefs.getScreenLockBoolean(home, "pref_show_rating_result_like", false));

		for (int id : new int[] {R.id.like, R.id.icon_stars}) {
			// Resetting the flag before each tap makes each button prove on its own that it sets
			// the flag.
			ScreenLockPrefs.setScreenLockBoolean(home, "pref_show_rating_result_like", false);
			tap(home, id);
			assertTrue(ScreenLockPrefs.getScreenLockBoolean(home, "pref_show_rating_result_like", false));
			Intent market = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, market.getAction());
			assertEquals("market://details?id=com.norbelor.screenlock", market.getDataString());
		}
	}
}
