/*
 * Robolectric tests of HomePageActivity's popup menu and share dialog, plus two checks of the
 * share-text helper when it is given no value or template. popupRows lets the popup's delay pass
 * and returns the latest popup's content view, whose children are the menu rows, and label reads
 * one TextView out of a row. Before each click whose result is checked, the UI tests clear the
 * queue of started activities, so the next started intent is the one that click produced.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbelor.screenlock.HomePageActivity;
import com.norbelor.screenlock.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuAndShareTest {

	/** Waits out the popup's 150 ms delay and returns its rows. */
	private static ViewGroup popupRows() {
		// Advancing the main looper's clock by 150 ms runs the delayed show; read any earlier, the
		// latest popup may be missing or not yet showing.
		ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ViewGroup) popup.getContentView();
	}

	private static String label(ViewGroup row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void menuKeyAndMoreButtonOpenThePopupWhoseSocialEntriesOpenTheSites() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		// Both the down and the up event are sent, as a real key press delivers them.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		ViewGroup rows = popupRows();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			titles.add(label((ViewGroup) rows.getChildAt(i), R.id.popup_item_title));
		}
		assertEquals(Arrays.asList("Weibo", "Tieba", "Feedback", "Share"), titles);
		// This drops intents started during setup, so getNextStartedActivity below returns the one
		// from the Weibo row.
		shadowOf(home).clearNextStartedActivities();
		rows.getChildAt(0).performClick();
		Intent weibo = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertEquals("http://weibo.com/", weibo.getDataString());
		// Tapping a row also dismisses the popup.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		// The more button is the second way into the same popup, and index 1 is Tieba by the order
		// asserted above.
		home.findViewById(R.id.more_btn).performClick();
		popupRows().getChildAt(1).performClick();
		Intent tieba = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tieba.getAction());
		assertEquals("http://tieba.baidu.com/", tieba.getDataString());
	}

	private static void addSendApp(String pkg, String cls, String label) {
		ComponentName c = new ComponentName(pkg, cls);
		// The label set on the shadow's ActivityInfo is the text that the share dialog is expected
		// to show for this app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c).nonLocalizedLabel = label;
		// A text/plain ACTION_SEND filter with CATEGORY_DEFAULT is what a share target declares,
		// so the app's query for send targets finds this activity.
		IntentFilter filter = IntentFilter.create(Intent.ACTION_SEND, "text/plain");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
	}

	@Test
	public void shareEntryShowsOrderedAppsAndSendsTheInviteToTheTappedOne() {
		addSendApp("zeta.app", "zeta.app.Send", "Zeta");
		addSendApp("alpha.app", "alpha.app.Send", "Alpha");
		addSendApp("com.whatsapp", "com.whatsapp.Send", "WhatsApp");
		addSendApp("com.tencent.mobileqq", "com.tencent.mobileqq.Send", "QQ");
		// Ten activities are registered but the expected list has nine labels: of these two
		// activities in the same package, only Moments is listed.
		addSendApp("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "Moments");
		addSendApp("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI", "Favorite");
		// Registering Pad 4 down to Pad 1 shows that the unknown apps come out sorted by label,
		// not by the order they were added in.
		for (int i = 4; i >= 1; i--) {
			addSendApp("pad" + i, "pad" + i + ".Send", "Pad " + i);
		}
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		home.findViewById(R.id.more_btn).performClick();
		// Row 3 is Share.
		popupRows().getChildAt(3).performClick();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ViewGroup grid = (ViewGroup) dialog.findViewById(R.id.list);
		List<String> labels = new ArrayList<String>();
		for (int p = 0; p < grid.getChildCount(); p++) {
			ViewGroup page = (ViewGroup) grid.getChildAt(p);
			for (int i = 0; i < page.getChildCount(); i++) {
				labels.add(label((ViewGroup) page.getChildAt(i), R.id.app_label));
			}
		}
		// 8 cells a page; known apps by their place in getAppOrder(), the others by label
		assertEquals(Arrays.asList("Moments", "QQ", "WhatsApp", "Alpha", "Pad 1", "Pad 2", "Pad 3", "Pad 4", "Zeta"), labels);
		// Nine apps at eight cells a page fill one page of 8 and one of 1, so there are two
		// indicator dots and Zeta is alone on page 2.
		assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.indicator)).getChildCount());

		shadowOf(home).clearNextStartedActivities();
		((ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
		Intent send = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The invite goes to the tapped app's component explicitly, not through a chooser.
		assertEquals(new ComponentName("zeta.app", "zeta.app.Send"), send.getComponent());
		assertEquals("text/plain", send.getType());
		assertEquals("Try Screen Lock", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Lock your phone with one tap: http://appup.download.example/get/apk?pkg=com.norbelor.screenlock&lc=90001",
				send.getStringExtra(Intent.EXTRA_TEXT));
		// Tapping an app also dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareUrlWithoutValueOrTemplateIsLeftAsItIs() {
		// Given no value, or an empty one, buildUrl returns the template with its %s unformatted,
		// and formatIfPresent returns null when there is no template.
		ShareUrlBuilder sharer = new ShareTextProvider(null);
		assertEquals("Lock your phone with one tap: %s", sharer.buildUrl(RuntimeEnvironment.getApplication(), null, null, false));
		assertEquals("Lock your phone with one tap: %s", sharer.buildUrl(RuntimeEnvironment.getApplication(), null, "", false));
		assertNull(sharer.formatIfPresent(null, "x"));
	}
}
