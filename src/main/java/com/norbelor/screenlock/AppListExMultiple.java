package com.norbelor.screenlock;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppEntry;
import unnamed.AppListListener;
import unnamed.AppLoadThread;
import unnamed.ChooserObserver;
import unnamed.LabelComparator;

/**
 * Picks the apps that auto-clear leaves running. Lists the launchable apps (but this one and the
 * launcher) by label on pages with an indicator; the packages passed in
 * "intent_existing_packages" start selected and a tap toggles an app. The OK button returns the
 * selected components as "extra_selected_components".
 */
public class AppListExMultiple extends AppsChooserActivity implements View.OnClickListener {
	/** The sorted list is in msg.obj. */
	private static final int MSG_APPS_LOADED = 3;

	private ScreenIndicator indicator;
	private View loadingView;
	private View okButton;
	/** Written and read on the loader thread only. */
	private ArrayList<AppEntry> appList;
	/**
	 * Collator of the default locale, taken once when the activity is built; LabelComparator
	 * reaches it through getCollator.
	 */
	private final Collator collator = Collator.getInstance();
	private final Set<String> existingPackages = new HashSet<String>();
	private final Set<ComponentName> selected = new HashSet<ComponentName>();

	/**
	 * Static accessors for the unnamed helpers: the page listener, the loader thread and the label
	 * comparator.
	 */
	public static ScreenIndicator getIndicator(AppListExMultiple activity) {
		return activity.indicator;
	}

	public static void setAppList(AppListExMultiple activity, ArrayList<AppEntry> apps) {
		activity.appList = apps;
	}

	public static Collator getCollator(AppListExMultiple activity) {
		return activity.collator;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list_ex_multiple);

		indicator = (ScreenIndicator) findViewById(R.id.apps_indicator);
		loadingView = findViewById(R.id.apps_loading);
		okButton = findViewById(R.id.apps_ok);
		okButton.setOnClickListener(this);
		appsView = (PagedAppsScrollView) findViewById(R.id.apps_list);
		// The listener reaches the indicator through getIndicator.
		appsView.addScreenListener(new AppListListener(this));
		// Without the observer only the first page would get views; loadMore does nothing until a
		// draw asks for the next page.
		appsView.setDrawObserver(new ChooserObserver(this));

		// Matched later by package name, so every launchable component of a listed package starts
		// selected.
		ArrayList<String> existing = getIntent().getStringArrayListExtra("intent_existing_packages");
		if (existing != null) {
			existingPackages.addAll(existing);
		}

		// Posted rather than called, so the load starts only after onCreate has returned.
		handler.sendEmptyMessage(MSG_LOAD_START);
	}

	@Override
	public void onLoadStart() {
		loadingView.setVisibility(View.VISIBLE);
		// The list is built off the main thread; onAppsLoaded carries it back.
		new AppLoadThread(this).start();
	}

	/**
	 * Called on the loader thread once setAppList has the apps: sorts them there, then hands them
	 * to the main thread.
	 */
	public void onAppsLoaded() {
		ArrayList<AppEntry> list = appList;
		Collections.sort(list, new LabelComparator(this));
		handler.obtainMessage(MSG_APPS_LOADED, list).sendToTarget();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleOtherMessage(Message msg) {
		// Message 3 must stay apart from 1 and 2, which never reach this method.
		if (msg.what == MSG_APPS_LOADED) {
			// Only onAppsLoaded posts message 3, always with an ArrayList of AppEntry, so the cast
			// holds.
			showApps((List<AppEntry>) msg.obj);
		}
	}

	private void showApps(List<AppEntry> list) {
		// The selection is seeded before any view is made, so createAppView already sees it.
		for (AppEntry entry : list) {
			if (existingPackages.contains(entry.component.getPackageName())) {
				selected.add(entry.component);
			}
		}
		apps = list;
		// Starts the paging over at the first app of the new list.
		loadedCount = 0;
		loadingView.setVisibility(View.GONE);
		// Ceiling division; an empty list still shows one page.
		int pageCount = Math.max(1, (list.size() + appsView.getCellCount() - 1) / appsView.getCellCount());
		indicator.setupIndicator(pageCount, 0, null);
		okButton.setEnabled(true);
		// The first page now; each draw of the grid then asks for the next one.
		loadMore();
	}

	@Override
	protected View createAppView(AppEntry entry) {
		ScreenEditIcon icon = (ScreenEditIcon) getLayoutInflater().inflate(R.layout.screen_edit_icon, appsView, false);
		icon.setColorFilterEnabled(true);
		icon.setIcon(entry.icon);
		icon.setText(entry.label);
		icon.setCurrent(selected.contains(entry.component), false);
		icon.setTag(entry);
		icon.setOnClickListener(this);
		return icon;
	}

	@Override
	public void onClick(View v) {
		// The OK button is told apart by identity; app cells by their AppEntry tag.
		if (v == okButton) {
			returnSelection();
		} else if (v.getTag() instanceof AppEntry) {
			AppEntry entry = (AppEntry) v.getTag();
			// remove returns true when the app was selected: it stays removed then, otherwise it
			// is added.
			boolean nowSelected = !selected.remove(entry.component);
			if (nowSelected) {
				selected.add(entry.component);
			}
			((ScreenEditIcon) v).setCurrent(nowSelected, false);
		}
	}

	/**
	 * The selected components in display order. OK stays disabled until the apps are loaded, so
	 * an early tap cannot empty the saved list.
	 */
	private void returnSelection() {
		ArrayList<ComponentName> result = new ArrayList<ComponentName>();
		for (AppEntry entry : apps) {
			if (selected.contains(entry.component)) {
				result.add(entry.component);
			}
		}
		Intent data = new Intent();
		data.putParcelableArrayListExtra("extra_selected_components", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
