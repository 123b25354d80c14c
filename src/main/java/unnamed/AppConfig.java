package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stat settings of the process, and the writer and uploader of AgentReporter's logs.
 *
 * Every record is one log entry "type|key|time" or "type|key|time|payload", time in milliseconds
 * since the epoch:
 * "s" the daily start (screen log), "e" an event (event log), "t" a timing whose payload is the
 * duration in milliseconds (timing log), "v" a value, "m" a map value, "a" a list of maps as a JSON
 * array and "o" maps merged into one JSON object (all four in the usage log), "x" an exception
 * with an empty key and the stack text as payload (crash log).
 *
 * Records are written only after init; before that they are dropped.
 */
public class AppConfig {
    /** Upload result: the server took the logs. */
    public static final int RESULT_OK = 0;
    /** Upload result: the request or the server failed; the logs are kept for the next try. */
    public static final int RESULT_FAILED = 1;
    /** Upload result: nothing was sent (no init yet, reporting off, or an upload already runs). */
    public static final int RESULT_SKIPPED = 2;

    private static final String STATS_PATH = "/stats/upload";

    private static final AppConfig instance = new AppConfig();

    private Context context;
    private AgentReporter reporter;

    private String flag;
    private String productId;
    private String subChannel;
    private String channel;
    private String versionCode;
    private String appVersion;
    private String userId;
    private String deviceId;
    private String simInfo;
    private boolean testMode;
    private boolean logEnabled;
    private boolean debugMode;
    private boolean specialChannel;
    private boolean reportEnabled;

    /** Begin times of the timings still open, by key. */
    private final Map<String, Long> timings = new HashMap<String, Long>();

    /**
     * Read without the lock through isUploading; written only under it.
     */
    private volatile boolean uploading;
    /** True while finishUpload moves the backup logs back, so their size check starts no upload. */
    private boolean moving;

    public static AppConfig getInstance() {
        return instance;
    }

    /**
     * Builds the AgentReporter on the given context; the report flag set so far is handed to it.
     */
    public synchronized void init(Context context, String flag, String productId, String subChannel,
            String channel, String versionCode) {
        this.context = context;
        this.flag = flag;
        this.productId = productId;
        this.subChannel = subChannel;
        this.channel = channel;
        this.versionCode = versionCode;
        // A second init builds a new AgentReporter, and later records go to it.
        this.reporter = new AgentReporter(context);
        // Carries over a flag set before init, so the order of init and setReportEnabled does not
        // matter.
        this.reporter.setReportEnabled(reportEnabled);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * When on, every record is also written to logcat.
     */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setSpecialChannel(boolean specialChannel) {
        this.specialChannel = specialChannel;
    }

    public synchronized void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        if (reporter != null) {
            reporter.setReportEnabled(reportEnabled);
        }
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSimInfo(String simInfo) {
        this.simInfo = simInfo;
    }

    /**
     * Channel and sub channel joined by "_", for example "90000_00"; "" before init.
     */
    public String getPromoteChannel() {
        if (channel == null) {
            return "";
        }
        // A null sub channel is joined as text: channel "90000" gives "90000_null".
        return channel + "_" + subChannel;
    }

    /**
     * Only remembers the begin time; the log entry is written by endTiming.
     */
    public synchronized void beginTiming(String key) {
        timings.put(key, System.currentTimeMillis());
    }

    /**
     * Writes the time since beginTiming of the same key; without a begin nothing is written.
     */
    public synchronized void endTiming(String key) {
        // Removed before the reporter check, so a timing ended before init is dropped.
        Long begin = timings.remove(key);
        if (begin == null || reporter == null) {
            return;
        }
        // Wall-clock time, so a clock change between begin and end can make the duration negative.
        long duration = System.currentTimeMillis() - begin;
        reporter.recordTimingLog(entry("t", key, String.valueOf(duration)));
    }

    public synchronized void setValue(String key, String value) {
        if (reporter != null) {
            // A null value still writes the payload field, as "v|key|time|".
            reporter.recordUsageLog(entry("v", key, value == null ? "" : value));
        }
    }

    public synchronized void setMapValue(String key, String value) {
        if (reporter != null) {
            reporter.recordUsageLog(entry("m", key, value == null ? "" : value));
        }
    }

    /**
     * The maps go in as one JSON array, in their order.
     */
    public synchronized void setMaps(String key, HashMap[] maps) {
        // The array itself must not be null, or the loop throws.
        if (reporter != null) {
            JSONArray array = new JSONArray();
            for (HashMap map : maps) {
                array.put(new JSONObject(map));
            }
            reporter.recordUsageLog(entry("a", key, array.toString()));
        }
    }

    /**
     * The maps are merged into one JSON object; a later map wins on a repeated key.
     */
    public synchronized void setMapsInMap(String key, HashMap[] maps) {
        if (reporter != null) {
            HashMap merged = new HashMap();
            for (HashMap map : maps) {
                merged.putAll(map);
            }
            reporter.recordUsageLog(entry("o", key, new JSONObject(merged).toString()));
        }
    }

    public synchronized void onEvent(String key) {
        if (reporter != null) {
            // No payload, so the entry is "e|key|time".
            reporter.recordEventLog(entry("e", key, null));
        }
    }

    public synchronized void reportException(String stackText) {
        if (reporter != null) {
            // The empty key gives "x||time|stack".
            reporter.recordCrashLog(entry("x", "", stackText));
        }
    }

    /**
     * Writes the daily start (StatCounter's "V0", posted once a day) into the screen log.
     */
    public synchronized void discardEvent(String key) {
        if (reporter != null) {
            reporter.recordScreenLog(entry("s", key, null));
        }
    }

    /**
     * True when reporting is on and no upload has succeeded today (day in the device's time zone).
     */
    public synchronized boolean shouldUpload() {
        return reporter != null && reportEnabled && !reporter.isTodayReported();
    }

    public boolean isUploading() {
        return uploading;
    }

    public void upload() {
        upload(null, null);
    }

    /**
     * Posts the live logs on a thread of its own. While it runs, isUploading() is true, so new
     * records go to AgentReporter's backup slots. On success the live logs are cleared and the day
     * is marked reported; on failure they are kept. Either way what was recorded meanwhile then
     * moves in front of the live logs.
     *
     * @param callback told RESULT_OK, RESULT_FAILED or RESULT_SKIPPED on the upload thread (or at
     *        once when skipped); may be null
     * @param context the context for the request; null uses the one given to init
     */
    public synchronized void upload(StatCallback callback, Context context) {
        // The lock is reentrant: a size check set off by finishUpload's own records reaches here
        // on the same thread, and only moving stops it there.
        if (reporter == null || !reportEnabled || uploading || moving) {
            if (callback != null) {
                callback.onResult(RESULT_SKIPPED);
            }
            return;
        }
        // Set before the thread starts, so every record from here on goes to the backup slots.
        uploading = true;
        new UploadThread(callback, context != null ? context : this.context).start();
    }

    private String entry(String type, String key, String payload) {
        StringBuilder sb = new StringBuilder();
        // Key and payload go in as they stand, so a '|' inside them reads as a separator. Example:
        // "t", "load", "250" at time 1000 give "t|load|1000|250".
        sb.append(type).append('|').append(key).append('|').append(System.currentTimeMillis());
        if (payload != null) {
            sb.append('|').append(payload);
        }
        String text = sb.toString();
        if (logEnabled) {
            Log.d("Launcher.AppConfig", text);
        }
        return text;
    }

    /**
     * Sends the live logs with the settings. The server answers a JSON object whose "success" is
     * true when it took them; any other answer, or none, is a failure.
     */
    private boolean sendLogs(Context context) throws JSONException {
        // Not under the lock; the live logs stay still because records go to the backups
        // meanwhile.
        AgentReporter logs = reporter;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("pid", productId));
        params.add(new BasicNameValuePair("channel", channel));
        params.add(new BasicNameValuePair("subChannel", subChannel));
        params.add(new BasicNameValuePair("verNum", versionCode));
        params.add(new BasicNameValuePair("appVersion", appVersion));
        params.add(new BasicNameValuePair("flag", flag));
        params.add(new BasicNameValuePair("deviceId", deviceId));
        params.add(new BasicNameValuePair("simInfo", simInfo));
        params.add(new BasicNameValuePair("test", testMode ? "1" : "0"));
        params.add(new BasicNameValuePair("screen", logs.getScreenLog()));
        params.add(new BasicNameValuePair("event", logs.getEventLog()));
        params.add(new BasicNameValuePair("timing", logs.getTimingLog()));
        params.add(new BasicNameValuePair("click", logs.getClickLog()));
        params.add(new BasicNameValuePair("usage", logs.getUsageLog()));
        params.add(new BasicNameValuePair("crash", logs.getCrashLog()));
        params.add(new BasicNameValuePair("install", logs.getInstallLog()));
        params.add(new BasicNameValuePair("update", logs.getUpdateLog()));
        String response = new HttpClientHelper(context).sendGetRequest(
                ServerUrls.getBaseUrl(context) + STATS_PATH, params, true, null);
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        // An answer that is not JSON throws, and the upload thread counts that as a failure.
        return new JSONObject(response).optBoolean("success", false);
    }

    /**
     * Ends an upload. The live slots are not written while it runs, so clearing them on success
     * drops exactly what was sent. Each backup log already holds whole entries ending in "<>", so
     * it goes in front of the live log with one record call (the record adds the last "<>" back).
     */
    private synchronized void finishUpload(boolean sent) {
        AgentReporter logs = reporter;
        if (sent) {
            logs.clearScreenLog();
            logs.clearEventLog();
            logs.clearTimingLog();
            logs.clearClickLog();
            logs.clearUsageLog();
            logs.clearCrashLog();
            logs.clearInstallLog();
            logs.clearUpdateLog();
            // Marked only on success, so shouldUpload stays true after a failure.
            logs.markTodayReported();
        }
        String screen = logs.getLockedScreenLog();
        String event = logs.getLockedEventLog();
        String timing = logs.getLockedTimingLog();
        String click = logs.getLockedClickLog();
        String usage = logs.getLockedUsageLog();
        String crash = logs.getLockedCrashLog();
        String install = logs.getLockedInstallLog();
        String update = logs.getLockedUpdateLog();
        // Read and cleared while uploading is still true; AppConfig's record methods wait on this
        // lock, so none of them lands in between.
        logs.clearLockedScreenLog();
        logs.clearLockedEventLog();
        logs.clearLockedTimingLog();
        logs.clearLockedClickLog();
        logs.clearLockedUsageLog();
        logs.clearLockedCrashLog();
        logs.clearLockedInstallLog();
        logs.clearLockedUpdateLog();
        // Must be false before the moves below, or they would go to the backup slots again.
        uploading = false;
        // A failed upload leaves a big live log; its size check must not start the next try at
        // once, or an offline device would retry without end.
        moving = true;
        try {
            // Empty backups are skipped, so no empty entry is added.
            if (screen.length() > 0) logs.recordScreenLog(withoutLastSeparator(screen));
            if (event.length() > 0) logs.recordEventLog(withoutLastSeparator(event));
            if (timing.length() > 0) logs.recordTimingLog(withoutLastSeparator(timing));
            if (click.length() > 0) logs.recordClickLog(withoutLastSeparator(click));
            if (usage.length() > 0) logs.recordUsageLog(withoutLastSeparator(usage));
            if (crash.length() > 0) logs.recordCrashLog(withoutLastSeparator(crash));
            if (install.length() > 0) logs.recordInstallLog(withoutLastSeparator(install));
            if (update.length() > 0) logs.recordUpdateLog(withoutLastSeparator(update));
        } finally {
            moving = false;
        }
    }

    private static String withoutLastSeparator(String log) {
        // "e|a|1<>e|b|2<>" becomes "e|a|1<>e|b|2".
        return log.endsWith("<>") ? log.substring(0, log.length() - 2) : log;
    }

    private final class UploadThread extends Thread {
        private final StatCallback callback;
        private final Context context;

        UploadThread(StatCallback callback, Context context) {
            // The thread's name shows in thread dumps and logcat.
            super("StatUpload");
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void run() {
            // Stays false when sendLogs throws, so the logs are kept.
            boolean sent = false;
            try {
                sent = sendLogs(context);
            } catch (Throwable t) {
                Log.e("Launcher.AppConfig", "stats upload failed", t);
            } finally {
                // In finally so uploading is always cleared; otherwise every later upload would be
                // skipped.
                finishUpload(sent);
            }
            // Told after finishUpload, so a callback that uploads again is not skipped as busy.
            if (callback != null) {
                callback.onResult(sent ? RESULT_OK : RESULT_FAILED);
            }
        }
    }
}
