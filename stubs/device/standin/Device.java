/*
 * Stand-in for the Android device that hosts the app, run under Robolectric:
 *   mvn test -Dtest=Device [-Dactivity=HomePageActivity] [-Dlauncher=true] [-Dadmin=false]
 * It starts the named activity, then plays the device's part: the activities and services that the
 * app starts are started in turn, with the main looper idled between. It saves what the screen
 * shows to target/device-<activity>.png and prints the screen's text. The launcher stand-in is
 * installed unless -Dlauncher=false; device admin is active only with -Dadmin=true. The server
 * stand-in answers the app's backend calls.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norbelor.screenlock.DeviceAdminReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Device {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "HomePageActivity");
		Application app = RuntimeEnvironment.getApplication();
		Server server = Server.start();
		try {
			if (Boolean.parseBoolean(System.getProperty("launcher", "true"))) {
				Launcher.install(Launcher.VERSION_CODE);
			}
			if (Boolean.parseBoolean(System.getProperty("admin", "false"))) {
				DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
				shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdminReceiver.class));
			}
			Activity shown = run(app, new Intent().setClassName(app, app.getPackageName() + "." + name));
			if (((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked()) {
				System.out.println("[device] the screen is locked");
			}
			if (shown == null) {
				System.out.println("[device] no activity of the app stays on screen");
				return;
			}
			File png = new File("target/device-" + name + ".png");
			screenshot(shown, png);
			System.out.println("[device] screen saved to " + png.getPath());
			System.out.println("[device] screen text:");
			printText(shown.getWindow().getDecorView(), "  ");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				printText(dialog.getWindow().getDecorView(), "  (dialog) ");
			}
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
			}
		} finally {
			server.stop();
		}
	}

	/** Starts the first activity, then whatever the app starts, until nothing is left to start. */
	private static Activity run(Application app, Intent first) throws Exception {
		Activity shown = null;
		Intent next = first;
		while (next != null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
			// An intent that resolves to no activity, or to one outside the app's package, is only
			// printed; a real device would open the other app.
			if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
				System.out.println("[device] opens outside the app: " + next);
			} else {
				System.out.println("[device] starts " + info.activityInfo.name);
				Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, next).setup().get();
				if (!activity.isFinishing()) {
					shown = activity;
				}
			}
			startServices(app);
			next = shadowOf(app).getNextStartedActivity();
		}
		return shown;
	}

	private static void startServices(Application app) throws Exception {
		ShadowLooper.idleMainLooper();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			ResolveInfo info = app.getPackageManager().resolveService(service, 0);
			if (info == null) {
				System.out.println("[device] no service for " + service);
				continue;
			}
			System.out.println("[device] starts service " + info.serviceInfo.name);
			Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
			// Each started service is created and gets one startCommand with flags 0 and start id
			// 1, and is never stopped or destroyed, unlike on a device, where the service's
			// lifecycle would go on.
			Robolectric.buildService(type, service).create().startCommand(0, 1);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void screenshot(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void printText(View view, String prefix) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			String mark = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
			if (text.length() > 0 || mark.length() > 0) {
				System.out.println(prefix + mark + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printText(group.getChildAt(i), prefix);
			}
		}
	}
}
