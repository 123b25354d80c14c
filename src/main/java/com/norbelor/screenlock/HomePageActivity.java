/*
 * Main settings screen of the screen-lock app. It builds a panel of switch rows, a top banner
 * whose two titles are placed by hand, and a popup menu opened from the banner button or the MENU
 * key. It also offers device-admin registration and a lock-now button. onCreate wires the views,
 * onStart refreshes every switch row, and onResume shows the registration strip only while admin
 * rights are missing. The static forwarders let outside classes reach the private banner view, the
 * title layout and the double-tap gesture read and write, which go through another package's
 * settings content provider.
 */
package com.norbelor.screenlock;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppListSwitchItem;
import unnamed.AppUtils;
import unnamed.AutoClearSwitchItem;
import unnamed.BackgroundInitTask;
import unnamed.CacheClearAction;
import unnamed.ClearCacheAction;
import unnamed.FeedbackMenuListener;
import unnamed.GestureAction;
import unnamed.HomePagePreDrawListener;
import unnamed.PopupData;
import unnamed.RatingPrompt;
import unnamed.ServerUrls;
import unnamed.ServiceSwitchItem;
import unnamed.ShareMenuAction;
import unnamed.ShortcutAction;
import unnamed.StatCounter;
import unnamed.StorageCleanAction;
import unnamed.SwitchPanelItem;
import unnamed.TipPopupCallbacks;
import unnamed.TipPopupController;

public class HomePageActivity extends Activity implements View.OnClickListener, TipPopupCallbacks {
	/**
	 * Bound to the thread that builds the activity. It defers the background init task and is
	 * shared with the popup controller.
	 */
	private Handler handler = new Handler();
	private View topBanner;
	private TextView titleFirst;
	private TextView titleSecond;
	private TipPopupController moreMenu;
	/**
	 * Visible only while this app is not an active device admin; onResume toggles it.
	 */
	private RelativeLayout registLayout;
	/**
	 * Filled once in initSwitchItems and refreshed on every onStart. Its order decides each row's
	 * background.
	 */
	private List<SwitchPanelItem> switchItems = new ArrayList<SwitchPanelItem>();

	/**
	 * Static accessors forward to private members, so classes outside the activity can use them.
	 */
	public static View getTopBanner(HomePageActivity activity) {
		return activity.topBanner;
	}

	public static boolean queryDoubleTapAction(HomePageActivity activity,
			Context context) {
		return activity.isDoubleTapActionSet(context);
	}

	public static boolean saveDoubleTapAction(HomePageActivity activity,
			Context context, GestureAction action) {
		return activity.writeDoubleTapAction(context, action);
	}

	public static void relayoutBanner(HomePageActivity activity) {
		activity.layoutTitles();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepageactivity_layout);

		StatCounter.tryRecordStart(this);
		StatCounter.recordEvent("V1");

		// Posting queues the task until after onCreate returns, so the view lookups below run
		// before it.
		handler.post(new BackgroundInitTask(this));

		registLayout = (RelativeLayout) findViewById(R.id.regist_layout);
		// registLayout must be assigned before the first onResume, which dereferences it without a
		// null check.
		initSwitchItems();

		topBanner = findViewById(R.id.top_banner);
		titleFirst = (TextView) topBanner.findViewById(R.id.lock_title_first);
		titleSecond = (TextView) topBanner.findViewById(R.id.lock_title_second);
		// Needs topBanner already assigned, because it reads the anchor button from it and adds a
		// listener to it.
		initMoreMenu();

		findViewById(R.id.rate_btn).setOnClickListener(this);
		findViewById(R.id.dialog_tip_regist).setOnClickListener(this);
		findViewById(R.id.screen_lock_immediately).setOnClickListener(this);
	}

	/**
	 * Any Throwable, such as no activity able to handle the admin request, is turned into a short
	 * error toast instead of a crash.
	 */
	private void requestDeviceAdmin() {
		try {
			ComponentName me = new ComponentName(this, DeviceAdminReceiver.class);
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, me);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
					getString(R.string.screen_lock_tip));
			startActivity(intent);
		} catch (Throwable t) {
			Toast.makeText(this, R.string.screen_lock_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checked against this package's DeviceAdminReceiver. It is false until the user accepts the
	 * system admin screen.
	 */
	private boolean isDeviceAdminActive(Context context) {
		DevicePolicyManager dpm = (DevicePolicyManager) context
				.getSystemService(DEVICE_POLICY_SERVICE);
		ComponentName me = new ComponentName(context, DeviceAdminReceiver.class);
		return dpm.isAdminActive(me);
	}

	// Checks whether the launcher's double-click gesture is set to the screen lock action
	private boolean isDoubleTapActionSet(Context context) {
		// Opens the other package's context only to get a resolver, reads column 0 of the first
		// row, and compares the parsed value with the screen-lock action. Any exception, a null
		// cursor or an empty result gives false. The finally block closes the cursor even on the
		// early returns.
		Cursor cursor = null;
		try {
			Context homeContext = context.createPackageContext(
					"com.norbelor.launcher", 0);
			ContentResolver resolver = homeContext.getContentResolver();
			cursor = resolver
					.query(Uri
							.parse("content://com.norbelor.launcher.settings/pref_workspace_gesture_double_click_action"),
							null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return GestureAction.createScreenLock().equals(
						GestureAction.parse(context, cursor.getString(0)));
			}
		} catch (Throwable t) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Writes action.toString() into the provider's "value" column. Success means the update
	 * touched at least one row; any failure is swallowed and reported as false.
	 */
	private boolean writeDoubleTapAction(Context context, GestureAction action) {
		boolean written = false;
		try {
			Context homeContext = context.createPackageContext(
					"com.norbelor.launcher", 0);
			ContentResolver resolver = homeContext.getContentResolver();
			ContentValues args = new ContentValues();
			args.put("value", action.toString());
			int updated = resolver
					.update(Uri
							.parse("content://com.norbelor.launcher.settings/pref_workspace_gesture_double_click_action"),
							args, null, null);
			written = updated != 0;
		} catch (Throwable t) {
			// launcher not installed or provider unavailable
		}
		return written;
	}

	private void initSwitchItems() {
		switchItems.clear();
		switchItems.add(new ServiceSwitchItem(this, this,
				R.string.enable_lock_key, R.string.enable_lock_summary,
				View.GONE, this));
		switchItems.add(new AutoClearSwitchItem(this, this,
				R.string.clear_progress_key, R.string.clear_progress_summary,
				View.GONE, this));
		switchItems.add(new AppListSwitchItem(this, this,
				R.string.taskmanager_white_list_title,
				R.string.taskmanager_white_list_summary, View.VISIBLE, this));
		// Rows are appended to the panel, so calling this twice would add the views again even
		// though the list is cleared.
		LinearLayout switchPanel = (LinearLayout) findViewById(R.id.switch_panel);
		int panelItemCount = switchItems.size();
		for (int i = 0; i < panelItemCount; i++) {
			// A separator goes before every row except the first; the three rows here get two
			// separators.
			if (i != 0) {
				switchPanel.addView(LayoutInflater.from(this).inflate(
						R.layout.preference_list_seperator, null));
			}
			SwitchPanelItem item = switchItems.get(i);
			// A single row gets the rounded single background. Otherwise the first and last rows
			// get end caps and any others the middle style; with three rows that is first, middle,
			// last.
			if (panelItemCount == 1) {
				item.setItemBackground(R.drawable.preference_single_item_bg);
			} else if (i == 0) {
				item.setItemBackground(R.drawable.preference_first_item_bg);
			} else if (i == (panelItemCount - 1)) {
				item.setItemBackground(R.drawable.preference_last_item_bg);
			} else {
				item.setItemBackground(R.drawable.preference_middle_item_bg);
			}
			switchPanel.addView(item.itemView);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handled only for request code 0 with RESULT_OK and an Intent. A missing component list
		// is ignored rather than saving an empty white list.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK
				&& data != null) {
			ArrayList<ComponentName> result = data
					.getParcelableArrayListExtra("extra_selected_components");
			if (result != null) {
				AppUtils.saveClearAppWhiteList(this, result);
			}
		}
	}

	private void initMoreMenu() {
		// layoutTitles reads measured sizes, which are zero before the first measure pass. The
		// pre-draw listener registered here is handed this activity so the banner can be laid out
		// after measuring.
		topBanner.getViewTreeObserver().addOnPreDrawListener(
				new HomePagePreDrawListener(this));
		View anchorView = topBanner.findViewById(R.id.more_btn);
		moreMenu = new TipPopupController(this, handler, anchorView, null, this);
	}

	private void layoutTitles() {
		int totalHeight = topBanner.getMeasuredHeight();
		int totalWidth = topBanner.getMeasuredWidth();
		// Example with a 400 px high banner: offset 240 and textSpan 38. With titles 60 and 40
		// high the sum is 378, below 390, so the offset stays. With a 60 px summary the sum
		// reaches 398, so the offset drops to 200.
		float titleOffset = totalHeight * 0.6f;
		int titleHeight = titleFirst.getMeasuredHeight();
		int titleWidth = titleFirst.getMeasuredWidth();
		int summaryHeight = titleSecond.getMeasuredHeight();
		int summaryWidth = titleSecond.getMeasuredWidth();
		float textSpan = totalHeight * 0.095f;
		if (summaryHeight + titleHeight + textSpan
				+ titleOffset >= totalHeight - 10.0f) {
			titleOffset = totalHeight * 0.5f;
		}
		RelativeLayout.LayoutParams firstLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Left margin (width minus text width) / 2 centres each title; for a 720 px banner and a
		// 300 px title that is 210. The first title's top is half its height plus the offset, and
		// the second sits textSpan below the first title's full height.
		firstLayoutParams.setMargins((totalWidth - titleWidth) / 2,
				(int) (titleHeight / 2 + titleOffset), 0, 0);
		titleFirst.setLayoutParams(firstLayoutParams);
		titleFirst.setGravity(Gravity.LEFT);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins((totalWidth - summaryWidth) / 2,
				(int) (titleOffset + textSpan + titleHeight), 0, 0);
		titleSecond.setLayoutParams(layoutParams);
		// The summary line always shows "V" followed by this package's version name, whatever the
		// layout set.
		titleSecond.setText("V" + AppUtils.getVersionName(this,
				"com.norbelor.screenlock"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_lock_immediately: {
			// Restricted to this package, so the lock-now action cannot resolve to another app.
			Intent startIntent = new Intent(
					"com.norbelor.screenlock.action.main");
			startIntent.setPackage("com.norbelor.screenlock");
			startActivity(startIntent);
			break;
		}

		case R.id.rate_btn:
			RatingPrompt.showRatingIfNeeded(this);
			break;

		case R.id.dialog_tip_regist:
			requestDeviceAdmin();
			break;
		}
	}

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	public PopupData getPopupData() {
		PopupData data = new PopupData(this);
		if (ServerUrls.isSpecialChannel(this)) {
			data.addItem(R.string.settings_about_facebook)
					.setIcon(R.drawable.menu_icon_facebook)
					.setListener(new ClearCacheAction(this, this));
			data.addItem(R.string.settings_about_google)
					.setIcon(R.drawable.menu_icon_google)
					.setListener(new CacheClearAction(this, this));
		} else {
			data.addItem(R.string.settings_about_weibo)
					.setIcon(R.drawable.menu_icon_weibo)
					.setListener(new StorageCleanAction(this, this));
			data.addItem(R.string.settings_about_tieba)
					.setIcon(R.drawable.menu_icon_tieba)
					.setListener(new ShortcutAction(this, this));
		}

		data.addItem(R.string.menu_feedback).setIcon(R.drawable.menu_icon_feedback)
				.setListener(new FeedbackMenuListener(this, this));
		data.addItem(R.string.menu_share).setIcon(R.drawable.menu_icon_share)
				.setListener(new ShareMenuAction(this, this));
		return data;
	}

	@Override
	public void setPopupData(PopupData data) {
	}

	@Override
	public void onPopupClick() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// MENU is always consumed here, even when the popup is absent; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (moreMenu != null) {
				moreMenu.show();
			}
			result = true;
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = super.onKeyDown(keyCode, event);
		// A long press of MENU is reported as handled regardless of what the superclass returned.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if ((event.isLongPress())) {
				result = true;
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecked on every resume, so the strip disappears after the user grants admin rights on
		// the system screen.
		if (isDeviceAdminActive(this)) {
			registLayout.setVisibility(View.GONE);
		} else {
			registLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each row rereads its state whenever the screen becomes visible again.
		for (SwitchPanelItem item : switchItems) {
			item.refresh();
		}
	}
}
