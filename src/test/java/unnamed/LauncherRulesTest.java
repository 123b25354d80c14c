/*
 * Tests AppUtils rules and GestureAction parsing. isHolaLauncherCompatible is checked at version
 * codes set by Launcher.install: its range mode accepts only some bands, while its other mode
 * needs only an installed launcher. The clear whitelist keeps each package once in first-seen
 * order. The protected package set gains entries for a given manufacturer and model.
 * GestureAction.parse splits "type,title,data", and equality ignores the data.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import standin.Launcher;

@RunWith(RobolectricTestRunner.class)
public class LauncherRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Installs the launcher at versionCode. Passing true checks the version band; passing false
	 * only needs the launcher to be present.
	 */
	private void assertCompatible(int versionCode, boolean inRange) {
		Launcher.install(versionCode);
		assertEquals("range " + versionCode, inRange, AppUtils.isHolaLauncherCompatible(app, true));
		assertTrue("any " + versionCode, AppUtils.isHolaLauncherCompatible(app, false));
	}

	@Test
	public void launcherVersionBands() {
		// With no launcher installed, both modes answer false.
		assertFalse(AppUtils.isHolaLauncherCompatible(app, false));
		assertFalse(AppUtils.isHolaLauncherCompatible(app, true));
		// Boundaries: 1690 is out and 1691 in; 10000 and 16900 are out and 16901 in.
		assertCompatible(1690, false);
		assertCompatible(1691, true);
		assertCompatible(10000, false);
		assertCompatible(16900, false);
		assertCompatible(16901, true);
	}

	@Test
	public void whitelistKeepsEachPackageOnceInOrder() {
		AppUtils.saveClearAppWhiteList(app, new ArrayList<>(Arrays.asList(
				new ComponentName("com.b", "B1"), new ComponentName("com.a", "A"),
				new ComponentName("com.b", "B2"), new ComponentName("com.c", "C"))));
		// com.b appears twice with different classes but is kept once, at its first position.
		assertEquals(Arrays.asList("com.b", "com.a", "com.c"), AppUtils.getClearAppWhiteList(app));
	}

	@Test
	public void protectedPackagesFollowManufacturerAndModel() {
		Set<String> plain = AppUtils.getProtectedPackages(app);
		assertTrue(plain.containsAll(Arrays.asList("android", "com.norbelor.launcher", "com.lazyswipe")));
		assertFalse(plain.contains("com.android.htcdialer"));
		assertFalse(plain.contains("com.android.wallpaper"));

		// With this manufacturer and model, vendor-specific entries are added and the base set is
		// still included.
		ShadowBuild.setManufacturer("htc");
		ShadowBuild.setModel("ZTE-C N600");
		Set<String> vendor = AppUtils.getProtectedPackages(app);
		assertTrue(vendor.contains("com.android.htcdialer"));
		assertTrue(vendor.contains("com.android.wallpaper"));
		assertTrue(vendor.containsAll(plain));
	}

	@Test
	public void gestureActionParsesTypeTitleDataAndIgnoresDataInEquality() {
		// Only the first two commas split the string, so the data keeps its inner comma as "a,b".
		GestureAction action = GestureAction.parse(app, "1,custom_shortcut_action_type_screen_lock,a,b");
		assertEquals("1", action.actionType);
		assertEquals("custom_shortcut_action_type_screen_lock", action.actionTitle);
		assertEquals("a,b", action.actionData);
		// The parsed action has data "a,b" but still equals createScreenLock, so equals and
		// hashCode ignore actionData. Type "2" with the same title is unequal.
		assertEquals(GestureAction.createScreenLock(), action);
		assertEquals(GestureAction.createScreenLock().hashCode(), action.hashCode());
		assertNotEquals(GestureAction.createEmpty(), action);
		assertNotEquals(GestureAction.createScreenLock(), GestureAction.parse(app, "2,custom_shortcut_action_type_screen_lock,"));
		// A string with fewer than three fields, or an empty one, gives null.
		assertNull(GestureAction.parse(app, "1,title"));
		assertNull(GestureAction.parse(app, ""));
	}
}
