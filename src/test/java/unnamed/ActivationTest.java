/*
 * Tests ActivateManager's activation and expiry check against a local Server. Its static userId,
 * userTimestamp and confirming fields outlive a single test, so newProcess resets them before and
 * after each one. With nothing stored, getUserId asks /users/activate; on the reply here it
 * returns "" and stores nothing. A stored timestamp two days old causes one /users/confirm call
 * that refreshes it, while one half a day old does not. A key containing a non-digit clears the
 * stored key and time without any call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
	/**
	 * One day in milliseconds.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private Server server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Server.start();
		newProcess();
	}

	@After
	public void tearDown() {
		server.stop();
		newProcess();
	}

	/** The statics start over as in a new process. */
	private static void newProcess() {
		ActivateManager.userId = null;
		ActivateManager.userTimestamp = null;
		ActivateManager.confirming = false;
	}

	/**
	 * Writes the user id, key and timestamp under their preference keys, then checks that
	 * getUserId returns the stored id.
	 */
	private void storeActivation(String key, long timestamp) {
		ScreenLockPrefs.setScreenLockString(app, "pref_ui", "u1234567");
		ScreenLockPrefs.setScreenLockString(app, "pref_uc", key);
		ScreenLockPrefs.setScreenLockLong(app, "pref_ut", timestamp);
		assertEquals("u1234567", ActivateManager.getUserId(app));
	}

	@Test
	public void refusedActivationGivesEmptyUserIdAndStoresNothing() {
		// With nothing stored, one activation request carrying a deviceId is made, and the reply
		// yields an empty id.
		assertEquals("", ActivateManager.getUserId(app));
		assertEquals(1, server.received("/users/activate").size());
		assertTrue(server.received("/users/activate").get(0).params.containsKey("deviceId"));
		assertNull(ScreenLockPrefs.getScreenLockString(app, "pref_ui", null));
		assertNull(ScreenLockPrefs.getScreenLockString(app, "pref_uc", null));
	}

	@Test
	public void expiredCheckConfirmsAndStaysInForce() throws Exception {
		storeActivation("5", System.currentTimeMillis() - DAY / 2);
		ActivateManager.checkUserExpiry(app);
		// A timestamp half a day old starts no confirmation.
		assertFalse(ActivateManager.confirming);

		// Resets the statics so the second check rereads the newly stored values.
		newProcess();
		long old = System.currentTimeMillis() - 2 * DAY;
		storeActivation("5", old);
		ActivateManager.checkUserExpiry(app);
		// Confirmation finishes asynchronously, so the test waits until pref_ut moves away from
		// old.
		Wait.until(() -> ScreenLockPrefs.getScreenLockLong(app, "pref_ut", old) != old);

		// only the expired check asked the server
		assertEquals(1, server.received("/users/confirm").size());
		assertEquals("u1234567", server.received("/users/confirm").get(0).params.get("uid"));
		// The refreshed time lies within the last day, and the key is kept.
		assertTrue(ScreenLockPrefs.getScreenLockLong(app, "pref_ut", old) > System.currentTimeMillis() - DAY);
		assertEquals("5", ScreenLockPrefs.getScreenLockString(app, "pref_uc", null));
	}

	@Test
	public void nonDigitKeyClearsActivation() {
		storeActivation("5a", System.currentTimeMillis() - 2 * DAY);
		ActivateManager.checkUserExpiry(app);

		assertNull(ScreenLockPrefs.getScreenLockString(app, "pref_uc", null));
		// The -1 default coming back shows pref_ut was removed.
		assertEquals(-1, ScreenLockPrefs.getScreenLockLong(app, "pref_ut", -1));
		assertEquals(0, server.received("/users/confirm").size());
	}
}
