/*
 * Robolectric tests for FeedbackActivity, with a local Server started before and stopped after
 * each test. A successful send posts content and contact to /feedbacks/send, shows the thanks
 * toast, blanks the stored draft and finishes. Both fields are capped at 140 characters with an
 * overflow toast, and send is enabled only for content that is not blank. A send that cannot
 * connect shows the failure toast and keeps the activity open, and the draft it leaves is loaded
 * by the next instance. Sends complete asynchronously, so tests poll with Wait.until.
 */
package com.norbelor.screenlock.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.norbelor.screenlock.R;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Server;
import unnamed.ScreenLockPrefs;
import unnamed.Wait;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private Server server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static EditText content(FeedbackActivity a) {
		return a.findViewById(R.id.feedback_content);
	}

	@Test
	public void sendPostsFeedbackThanksClearsDraftAndCloses() throws Exception {
		// A stale draft is stored first, so the test can show it is blanked after a successful
		// send.
		ScreenLockPrefs.setScreenLockString(app, "pref_feedback_content", "old");
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		content(activity).setText("Locks too slowly");
		((EditText) activity.findViewById(R.id.feedback_contact)).setText("me@example.org");
		activity.findViewById(R.id.feedback_send).performClick();
		// The send completes off the click, so the test waits for the activity to finish.
		Wait.until(activity::isFinishing);

		assertTrue(activity.isFinishing());
		assertEquals(1, server.received("/feedbacks/send").size());
		Server.Request request = server.received("/feedbacks/send").get(0);
		assertEquals("Locks too slowly", request.params.get("content"));
		assertEquals("me@example.org", request.params.get("contact"));
		assertEquals(app.getString(R.string.feedback_msg_thanks), ShadowToast.getTextOfLatestToast());
		// The draft is blanked to "" rather than removed; a removed key would read as the null
		// default.
		assertEquals("", ScreenLockPrefs.getScreenLockString(app, "pref_feedback_content", null));
	}

	@Test
	public void fieldsAreCappedAndSendNeedsContent() {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText contact = activity.findViewById(R.id.feedback_contact);
		assertFalse(activity.findViewById(R.id.feedback_send).isEnabled());
		// Content made only of whitespace counts as empty.
		content(activity).setText(" \n ");
		assertFalse(activity.findViewById(R.id.feedback_send).isEnabled());
		// 141 characters are cut to 140, raise the overflow toast and leave send enabled.
		content(activity).setText(new String(new char[141]).replace('\0', 'a'));
		assertEquals(140, content(activity).length());
		assertTrue(activity.findViewById(R.id.feedback_send).isEnabled());
		assertEquals(app.getString(R.string.feedback_input_overflow), ShadowToast.getTextOfLatestToast());
		// Clears recorded toasts so the contact field's overflow toast below is known to be its
		// own.
		ShadowToast.reset();
		contact.setText(new String(new char[141]).replace('\0', 'b'));
		assertEquals(140, contact.length());
		assertEquals(app.getString(R.string.feedback_input_overflow), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedSendStaysAndDraftIsRestoredOnNextStart() throws Exception {
		// The socket is closed when the try block ends, so nothing listens on that port when the
		// activity sends.
		try (ServerSocket closed = new ServerSocket(0)) {
			// the proxy now points at a port where nothing answers
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
		FeedbackActivity activity = controller.get();
		content(activity).setText("hello");
		activity.findViewById(R.id.feedback_send).performClick();
		String failed = app.getString(R.string.feedback_msg_failed);
		Wait.until(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Taking the activity through to destroy is what leaves the unsent text in preferences, as
		// the next line checks.
		controller.pause().stop().destroy();
		assertEquals("hello", ScreenLockPrefs.getScreenLockString(app, "pref_feedback_content", null));
		FeedbackActivity next = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		assertEquals("hello", content(next).getText().toString());
		// A restored draft that is not blank enables send right away.
		assertTrue(next.findViewById(R.id.feedback_send).isEnabled());
	}
}
