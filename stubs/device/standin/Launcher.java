/*
 * Stand-in for the home-screen launcher app (package com.norbelor.launcher), which this project
 * does not contain: installs the package with a version code on the Robolectric device and
 * registers its settings provider.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Launcher {
	public static final String PACKAGE = "com.norbelor.launcher";
	/** In the band the app accepts: above 1690 for codes under 10000. */
	public static final int VERSION_CODE = 1700;

	public static LauncherSettingsProvider install(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.versionCode = versionCode;
		info.versionName = "stand-in";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return Robolectric.setupContentProvider(LauncherSettingsProvider.class, PACKAGE + ".settings");
	}
}
