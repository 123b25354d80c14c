/*
 * On the user-present broadcast, reads a stored "count,timestamp" auto-clear record, removes it,
 * and shows a toast with the time elapsed since that record and the stored count. Nothing is shown
 * when the count is 0 or less, or when one minute or less has passed. The elapsed time is split
 * into hours and leftover minutes, each choosing a singular or plural string.
 */
package com.norbelor.screenlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AppUtils;
import unnamed.ScreenLockPrefs;

public class ScreenOnReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Any failure, such as a bad number format or a missing second field, is swallowed and the
        // broadcast returns silently.
        try {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                // The record is expected as a number, a comma, then a millisecond timestamp.
                String clearInfo = ScreenLockPrefs.getScreenLockString(ctx, "pref_auto_clear_clear_info", "");
                if (!TextUtils.isEmpty(clearInfo)) {
                    // Removed before parsing, so each record yields at most one toast and a
                    // malformed record is not read again.
                    ScreenLockPrefs.removeScreenLockString(ctx, "pref_auto_clear_clear_info");
                    String[] info = clearInfo.split(",");
                    int clearNum = Integer.valueOf(info[0]);
                    long clearTime = Long.valueOf(info[1]);
                    // Example: a record made 125 minutes ago gives hour=2 and minute=5, selecting
                    // the plural hour and minute strings.
                    if (clearNum > 0 && System.currentTimeMillis() - clearTime > DateUtils.MINUTE_IN_MILLIS) {
                        long minute = (System.currentTimeMillis() - clearTime) / 1000 / 60;
                        long hour = minute / 60;
                        minute = minute % 60;
                        StringBuilder messageBuilder = new StringBuilder();
                        messageBuilder.append(ctx.getString(R.string.screen_on_toast_tips_prefix));
                        // The hour part is left out under one hour; exactly one hour uses the
                        // singular string.
                        if (hour > 0) {
                            if (hour > 1) {
                                messageBuilder.append(ctx.getString(R.string.screen_on_toast_tips_hours, hour));
                            } else {
                                messageBuilder.append(ctx.getString(R.string.screen_on_toast_tips_hour, hour));
                            }
                        }
                        // Minute values of 0 and 1 both take the singular string, so an exact 60
                        // minutes still prints a minute part.
                        if (minute > 1){
                            messageBuilder.append(ctx.getString(R.string.screen_on_toast_tips_minutes, minute));
                        } else {
                            messageBuilder.append(ctx.getString(R.string.screen_on_toast_tips_minute, minute));
                        }
                        messageBuilder.append(ctx.getString(R.string.screen_on_toast_tips_suffix));

                        messageBuilder.append(ctx.getString(R.string.screen_on_toast_tips_auto_clearup_summary, clearNum));

                        // Built on the application context with a custom view, and placed
                        // top-center 25dp down.
                        Toast toast = new Toast(ctx.getApplicationContext());
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, AppUtils.dpToPx(ctx, 25));
                        toast.setDuration(Toast.LENGTH_LONG);

                        View toastLayout = LayoutInflater.from(ctx).inflate(R.layout.clear_progresses_toast_layout, null);
                        TextView message = (TextView) toastLayout.findViewById(R.id.toast_text);
                        message.setText(messageBuilder.toString());
                        toast.setView(toastLayout);
                        toast.show();

                    }
                }
            }

        } catch (Throwable t) {
        }
    }
}
