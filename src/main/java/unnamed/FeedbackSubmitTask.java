/*
 * Sends the user's feedback to the server in the background and reports the outcome to
 * FeedbackActivity. onPreExecute tells the activity that sending has started. doInBackground
 * builds the request from the text fields, channel info, the version and a JSON "remarks" blob of
 * device details, and reduces every failure to false. onPostExecute closes the progress dialog
 * and, unless the parent activity is finishing, either clears the draft, thanks the user and
 * finishes, or reports the failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.norbelor.screenlock.R;
import com.norbelor.screenlock.feedback.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSubmitTask extends
        BackgroundTask<Void, Integer, Boolean> {
    
    final FeedbackActivity activity;
    private final Activity parentActivity;

    public FeedbackSubmitTask(final FeedbackActivity activity, Activity parentActivity) {
        this.activity = activity;
        this.parentActivity = parentActivity;
    }

    @Override
    protected void onPreExecute() {
        FeedbackActivity.onSendStarted(activity);
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        // Any exception from the package lookup, the request or JSON parsing leaves the result
        // false. The result is therefore never null in onPostExecute.
        Boolean result = Boolean.valueOf(false);
        try {
            result = sendFeedback(FeedbackActivity.getContext(activity),
                    ServerUrls.getBaseUrl(parentActivity) + "/feedbacks/send");
        } catch (Exception e) {
            Log.e("Launcher.Feedback", "Failed", e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        // The dialog is dismissed and dropped before the finishing check, so it is closed even
        // when the activity is going away.
        DialogUtils.dismissSafely(FeedbackActivity.getProgressDialog(activity), parentActivity);
        FeedbackActivity.setProgressDialog(activity, null);
        if (parentActivity != null && parentActivity.isFinishing()) {
            return;
        }
        if (result.booleanValue()) {
            // On success it empties the stored draft and sets the
            // "pred_feedback_has_no_reply_messages" flag.
            ScreenLockPrefs.setScreenLockString(parentActivity,
                    "pref_feedback_content",
                    "");
            ScreenLockPrefs.setScreenLockBoolean(parentActivity,
            		"pred_feedback_has_no_reply_messages",
                    true);
            ToastUtil.show(FeedbackActivity.getContext(activity),
                    R.string.feedback_msg_thanks);
            activity.finish();
        } else {
            FeedbackActivity.onSendFailed(activity);
        }
    }

    private Boolean sendFeedback(final Context context, final String url) throws Exception {
        final JSONObject extraJson = buildDeviceInfo(context);
        final PackageInfo pif = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
        // verNum is sent as 0 if no package info is returned.
        int code = 0;
        if (pif != null) {
            code = pif.versionCode;
        }
        final HttpClientHelper httpClient = new HttpClientHelper(
                context);
        // Every value goes as a GET parameter. The user id comes from ActivateManager.getUserId,
        // which may run an activation request on this background thread and yields "" if
        // activation fails. The feedback is still sent in that case.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        //user id & contents
        params.add(new BasicNameValuePair("userId", ActivateManager.getUserId(context)));
        params.add(new BasicNameValuePair("content", FeedbackActivity.getContentEdit(activity)
                .getText().toString()));
        
        //channel info
        params.add(new BasicNameValuePair("pid",ChannelInfo.getProductId(context)));
        params.add(new BasicNameValuePair("channel", ChannelInfo.getChannel(context)));
        params.add(new BasicNameValuePair("verNum", String.valueOf(code)));
        
        //others
        params.add(new BasicNameValuePair("title", "feedback"));
        params.add(new BasicNameValuePair("contact",
                FeedbackActivity.getContactEdit(activity).getText().toString()));
        // Manufacturer and model are joined with "_".
        params.add(new BasicNameValuePair("phoneModel", DeviceInfo.getManufacturer(context) + "_" + DeviceInfo.getModel(context)));
        params.add(new BasicNameValuePair("osVersion",DeviceInfo.getOsVersion(context)));
        params.add(new BasicNameValuePair("remarks",extraJson.toString()));
        params.add(new BasicNameValuePair("promoteChannel",AppConfig.getInstance().getPromoteChannel()));
        
        // Success depends only on the "success" field. An empty reply or one without that field
        // gives false. A non-JSON body throws, and doInBackground turns that into false.
        final String jsonStr = httpClient.sendGetRequest(url, params, true, null);
        if (!TextUtils.isEmpty(jsonStr)) {
            final JSONObject jObj = new JSONObject(jsonStr);
            if (jObj.optBoolean("success", false)) {
                return Boolean.valueOf(true);
            }
        }

        return Boolean.valueOf(false);
    }

    private JSONObject buildDeviceInfo(final Context context) {
        // The device details are read through the application context.
        final Context cn = context.getApplicationContext();
        final JSONObject dataJson = new JSONObject();
        // If a step fails partway, the fields already added are kept and the partial object is
        // returned.
        try {
        	final JSONObject deviceJson = new JSONObject();//json object for devie info
            putIfNotNull(deviceJson, "deviceId",
                    DeviceInfo.getDeviceId2(cn));
            putIfNotNull(deviceJson, "androidVersion",
                    DeviceInfo.getOsVersion(cn));
            putIfNotNull(deviceJson, "model", DeviceInfo.getModel(cn));
            putIfNotNull(deviceJson, "manufacturer",
                    DeviceInfo.getManufacturer(cn));
            putIfNotNull(deviceJson, "resolution",
                    DeviceInfo.getScreenResolution(cn));
            
            final PackageInfo pif = cn.getPackageManager().getPackageInfo(
                    cn.getPackageName(), 0);
            // String.valueOf turns a null versionName into the text "null".
            putIfNotNull(dataJson,"appVersionName",
                    pif != null ? String.valueOf(pif.versionName) : null);
            putIfNotNull(dataJson, "androidVersionCode",String.valueOf(Build.VERSION.SDK_INT));
            //put device json into data json
            putIfNotNull(dataJson, "device", deviceJson);
            
            // The sub-model is added as a one-element array, and only when it is non-empty.
            if (!TextUtils.isEmpty(FeedbackActivity.getSubModel(activity))) {
                final JSONArray array = new JSONArray();
                array.put(FeedbackActivity.getSubModel(activity));
                putIfNotNull(dataJson, "subModel", array);
            }
        } catch (Exception e) {
            Log.e("Launcher.Feedback", "Failed", e);
        }
        return dataJson;
    }

    private void putIfNotNull(final JSONObject json, final String name, final Object value) throws JSONException {
        if (value != null) {
            json.put(name, value);
        }
    }

}
