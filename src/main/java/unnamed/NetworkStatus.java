/*
 * Reports whether any network the connectivity service knows of is connected or connecting.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
	public static boolean isNetworkAvailable(Context context) {
		// A missing service, a null list, or any thrown error, including one from a null context,
		// yields false.
		try {
			// check internet connection
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null)
				return false;
			else {
				// get all network info
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].isConnectedOrConnecting()) {
							return true;
						}
					}
				}
			}
		} catch (Throwable ex) {

		}
		return false;
	}
}
