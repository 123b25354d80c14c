/*
 * Gets a user id from the server's activation endpoint, caches it, and reconfirms it about once a
 * day. getUserId checks the static userId, then the stored "pref_ui" value, and only then calls
 * requestActivation, which sends device, SIM and channel identifiers as GET parameters. When the
 * request also yields a "code" entry, that code and the current time are stored. checkUserExpiry
 * later reads them and starts a ConfirmUserThread, which calls back into buildConfirmKey and
 * clearActivation. The static fields userId, userTimestamp and confirming are shared with that
 * thread.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivateManager {
    /**
     * Cached user id, also read by ConfirmUserThread. Empty means it has not been loaded yet or
     * activation failed.
     */
    static String userId = null;
    /**
     * Time in milliseconds of the last activation or confirmation attempt. It is null until loaded
     * from "pref_ut", and -1 when no confirmation is pending.
     */
    static Long userTimestamp = null;
    /**
     * Set while a ConfirmUserThread is in flight so that checkUserExpiry does not start a second
     * one. It is reset by clearActivation, or by the thread after a failed confirmation.
     */
    static boolean confirming = false;

    /**
     * 返回当前激活的用户id，可能会做联网操作
     * 
     * @return 用户id，激活失败时可能为空
     */
    public static String getUserId(Context context) {
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        // userId从内存没取到，尝试从sharepreference中获取
        String savedUserId = ScreenLockPrefs.getScreenLockString(context, "pref_ui", null);
        if (!TextUtils.isEmpty(savedUserId)) {
            userId = savedUserId;
            return userId;
        }
        // 向服务器请求激活获取userId，并缓存起来
        Map<String, String> headerRet = new HashMap<String, String>();
        // headerRet is passed into sendGetRequest and only its "code" entry is read afterwards.
        String newUserId = requestActivation(context, headerRet);
        // An empty result (no network, unparsable JSON or no userId) is not cached, so the next
        // call sends the request again.
        if (!TextUtils.isEmpty(newUserId)) {
            userId = newUserId;
            ScreenLockPrefs.setScreenLockString(context, "pref_ui", newUserId);
            // The time and code are stored only when a code came back. Without them
            // checkUserExpiry finds -1 and never confirms.
            if (!TextUtils.isEmpty(headerRet.get("code"))) {
                userTimestamp = System.currentTimeMillis();
                ScreenLockPrefs.setScreenLockString(context, "pref_uc", headerRet.get("code"));
                ScreenLockPrefs.setScreenLockLong(context, "pref_ut", userTimestamp);
            }
        }
        return newUserId;
    }

    private static String requestActivation(Context context, Map<String, String> headerRet) {
        // Offline yields "" rather than null, and callers test with TextUtils.isEmpty, which
        // treats both alike.
        if (!NetworkStatus.isNetworkAvailable(context))
            return "";
        int versionCode = AppUtils.getVersionCode(context, context.getPackageName());
        HttpClientHelper mHttpClientHelper = new HttpClientHelper(context);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceId", getDeviceId(context)));
        params.add(new BasicNameValuePair("clientVer", versionCode + ""));
        params.add(new BasicNameValuePair("pid", ChannelInfo.getProductId(context)));
        params.add(new BasicNameValuePair("m0", getSimInfo(context)));
        params.add(new BasicNameValuePair("m1", getDeviceToken(context)));
        params.add(new BasicNameValuePair("m2", getDeviceSignature(context)));
        params.add(new BasicNameValuePair("pinfo", buildPinfo(context)));
        String response = mHttpClientHelper.sendGetRequest(ServerUrls.getBaseUrl(context) + "/users/activate", params, true,
                null, headerRet);
        if(response != null && !TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // "pref_in" is set only when success is true and statusCode is exactly 200. A
                // missing statusCode defaults to 20002, which fails the test.
                if (json.optBoolean("success", false)) {
                    boolean result = json.optInt("statusCode", 20002) == 200;
                    if (result) {
                        ScreenLockPrefs.setScreenLockBoolean(context, "pref_in", result);
                    }
                }
                // userId is returned even when success is false, as long as the body parses as
                // JSON.
                return json.optString("userId", "");
            } catch (JSONException e) {
            }
        }
        return "";
    }

    public static void checkUserExpiry(Context context) {
        // There is nothing to confirm before a user id is cached, and nothing to do while a
        // confirmation thread is running.
        if (TextUtils.isEmpty(userId) || confirming)
            return;
        // Loaded lazily from preferences. A missing preference gives -1.
        if (userTimestamp == null) {
            userTimestamp = ScreenLockPrefs.getScreenLockLong(context, "pref_ut", -1);
        }
        if (!NetworkStatus.isNetworkAvailable(context) || userTimestamp == -1) {
            return;
        }
        long now = System.currentTimeMillis();
        // Confirmation is due when the stored time is in the future or more than 86,400,000 ms (24
        // hours) old. Example: stored 1,000 and now 86,401,001 give a gap of 86,400,001, so
        // confirmation starts.
        if (userTimestamp > now || now - userTimestamp > 24 * 60 * 60 * 1000) {
            String key = ScreenLockPrefs.getScreenLockString(context, "pref_uc", null);
            // The code must be all digits because buildConfirmKey parses it as a base-10
            // BigInteger. Any other stored code drops the pending confirmation.
            if (!TextUtils.isEmpty(key) && TextUtils.isDigitsOnly(key)) {
                confirming = true;
                new ConfirmUserThread(context, key).start();
            } else {
                clearActivation(context);
            }
        }
    }

    // 按key的二进制位从userId中挑选字符，再计算摘要
    static String buildConfirmKey(Context context, String userId, String key) {
        // The key is written in binary, and each '1' bit picks the userId character at its offset
        // from the first '1'. For any positive key the leading bit is '1', so start is 0 and bit i
        // picks character i. Example: key "13" is "1101", which picks characters 0, 1 and 3, so
        // userId "abcd" gives "abd". That string is then digested, hashed and upper-cased.
        char[] pos = new BigInteger(key, 10).toString(2).toCharArray();
        char[] uidChars = userId.toCharArray();
        int start = -1;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pos.length; i++) {
            boolean selected = pos[i] == '1';
            if (selected && start == -1) {
                start = i;
            }
            if (start >= 0 && selected) {
                sb.append(uidChars[i - start]);
            }
        }
        return Hasher.hash(Digest.digest(sb.toString().getBytes())).toUpperCase();
    }

    static void clearActivation(Context context) {
        // Removing the code and time makes checkUserExpiry stop at its -1 check. The user id in
        // "pref_ui" and in memory is kept.
        ScreenLockPrefs.removeScreenLockString(context, "pref_uc");
        ScreenLockPrefs.removeScreenLockString(context, "pref_ut");
        // Sets -1 in memory as well, so the next check needs no preference read.
        userTimestamp = (long) -1;
        confirming = false;
    }

    private static String buildPinfo(Context cn) {
        StringBuilder buf = new StringBuilder();
        String pid = ChannelInfo.getProductId(cn);
        String cid = ChannelInfo.getChannel(cn);
        String scid = ChannelInfo.getSubChannel(cn);
        String prefix = "2";
        // Example with the ChannelInfo defaults: pid "300107", cid "90000" and scid "00" give
        // "2300107XX90000^^^^00,00".
        buf.append(prefix).append(pid).append("XX");
        buf.append(cid).append("^^^^").append(scid);
        buf.append(",00");
        return buf.toString();
    }

    /**
     * 获取设备ID，格式为androidId_imei_mac
     */
    public static String getDeviceId(Context context) {
        String androidId = DeviceInfo.getAndroidId(context);
        if (androidId == null)
            androidId = "";
        String imei = DeviceInfo.getDeviceId2(context);
        if (imei == null)
            imei = "";
        // An IMEI equal to the Android id is dropped so that the same value is not sent twice.
        if (imei.equals(androidId))
            imei = "";
        String mac = null;
        // The MAC is looked up only when one of the other two ids is missing. Example: androidId
        // "a1", no IMEI and MAC "m" give "a1__m". With both ids present the result ends in "_".
        if (TextUtils.isEmpty(androidId) || TextUtils.isEmpty(imei)) {
            mac = DeviceInfo.getMacAddress(context);
        }
        if (mac == null)
            mac = "";
        StringBuilder sb = new StringBuilder();
        sb.append(androidId).append("_").append(imei).append("_").append(mac);
        return sb.toString();
    }

    /**
     * 获取SIM信息，格式为：simSerialNumber_subscriberId
     */
    public static String getSimInfo(Context context) {
        String simInfo = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simSerialNumber = tm.getSimSerialNumber();
            if (simSerialNumber == null) {
                simSerialNumber = "";
            }
            String subscriberId = tm.getSubscriberId();
            if (subscriberId == null) {
                subscriberId = "";
            }
            simInfo = simSerialNumber + "_" + subscriberId;
            // The combined value is capped at 61 characters.
            if (simInfo.length() > 61) {
                simInfo = simInfo.substring(0, 61);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return simInfo;
    }

    /**
     * 获取设备TOKEN（基于imei，没有imei时基于MAC地址计算）output=Hasher.tokenHash(imei或mac + "_" + serial)
     */
    public static String getDeviceToken(Context context) {
        String token = "";
        String imei = DeviceInfo.getDeviceId2(context);
        String serial = DeviceInfo.getSerialNumber(context);
        // Falls back to the MAC when there is no IMEI. With neither, the token is "".
        if (TextUtils.isEmpty(imei)) {
            String mac = DeviceInfo.getMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
                token = Hasher.tokenHash(mac + "_" + serial);
            } else {
                token = "";
            }
        } else {
            token = Hasher.tokenHash(imei + "_" + serial);
        }
        return token;
    }

    /**
     * 获取设备签名output=Hasher.hash(imei + android id + serial)
     * 
     * @return 设备签名
     */
    public static String getDeviceSignature(Context context) {
        String imei = DeviceInfo.getDeviceId2(context);
        String androidId = DeviceInfo.getAndroidId(context);
        String serial = DeviceInfo.getSerialNumber(context);
        // String concatenation turns a null id into the text "null" before hashing.
        String signature = imei + androidId + serial;
        return Hasher.hash(signature);
    }

}
