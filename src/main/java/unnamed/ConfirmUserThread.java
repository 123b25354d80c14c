/*
 * Background thread, started by checkUserExpiry with the stored numeric code, that reconfirms the
 * cached user id at the "/users/confirm" endpoint. It sends the user id, the key from
 * buildConfirmKey and the product id. A reply with success true and statusCode 200 clears the
 * pending confirmation. Any other outcome stamps the current time, so the next attempt waits
 * another day, and resets confirming.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ConfirmUserThread extends Thread {
    final Context context;
    final String key;

    ConfirmUserThread(Context context, String key) {
        this.context = context;
        this.key = key;
    }
    
    @Override
    public void run() {
        try {
            // Reads the shared static userId, which is written on other threads.
            String confirmKey = ActivateManager.buildConfirmKey(context, ActivateManager.userId, key);
            HttpClientHelper mHttpClientHelper = new HttpClientHelper(context);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", ActivateManager.userId));
            params.add(new BasicNameValuePair("key", confirmKey));
            params.add(new BasicNameValuePair("pid", ChannelInfo.getProductId(context)));
            String response = mHttpClientHelper.sendGetRequest(ServerUrls.getBaseUrl(context) + "/users/confirm", params, true,
                    null, null);
            if(response != null && !TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optBoolean and optInt default to false and 0, so a reply without these
                    // fields counts as a failure.
                    if (json.optBoolean("success") && json.optInt("statusCode") == 200) {
                        ActivateManager.clearActivation(context);
                        return;
                    }
                } catch (JSONException e) {
                }
            }
            ActivateManager.userTimestamp = System.currentTimeMillis();
            ScreenLockPrefs.setScreenLockLong(context, "pref_ut", ActivateManager.userTimestamp);
            ActivateManager.confirming = false;
        } catch(Throwable e) {
            Log.e("Launcher.ActivateManager", "confirm user error", e);
        }
    }
}
