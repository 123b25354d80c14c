package com.norbelor.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void homePageShowsItsThreeSwitchRows() {
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		android.widget.LinearLayout panel = home.findViewById(R.id.switch_panel);
		// three rows and the two separators between them
		assertEquals(5, panel.getChildCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.regist_layout).getVisibility());
	}

	@Test
	public void mainActivityWithoutLauncherOpensTheDownloadPrompt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DownloadDialogActivity.class.getName(), next.getComponent().getClassName());
	}
}
