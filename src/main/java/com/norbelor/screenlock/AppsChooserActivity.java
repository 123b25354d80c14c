package com.norbelor.screenlock;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppEntry;
import unnamed.ChooserHandler;

/**
 * Base of the app choosers: once the app list is in, its views are appended to the paged grid one
 * page at a time. ChooserObserver asks for the next page after each draw of the grid, through
 * message 2 of the handler, until every app has a view.
 */
public abstract class AppsChooserActivity extends Activity {
	/** ChooserHandler calls onLoadStart for it. */
	protected static final int MSG_LOAD_START = 1;
	/** ChooserHandler calls loadMore for it. */
	protected static final int MSG_LOAD_MORE = 2;

	/** The apps to show, in display order; null until loaded. */
	public List<AppEntry> apps;
	/** How many of apps already have a view in the grid. */
	public int loadedCount;
	/** Created on the main thread with the activity, so its messages run there. */
	public final ChooserHandler handler = new ChooserHandler(this);

	/** The grid that loadMore fills; set by the subclass. */
	protected PagedAppsScrollView appsView;

	private final Loader loader = new Loader();

	/**
	 * Loading state of the page views. A page is being loaded while a page request waits in the
	 * handler's queue; another request then would only stack up behind it.
	 */
	public class Loader {
		public boolean isBusy() {
			// hasMessages sees only requests not yet handled, so once a request runs a new one may
			// be queued.
			return handler.hasMessages(MSG_LOAD_MORE);
		}
	}

	public Loader getLoader() {
		return loader;
	}

	/**
	 * Called on the main thread for message 1: starts loading the app list.
	 */
	public abstract void onLoadStart();

	/**
	 * Appends the views of the next page of apps (at most one page of cells) to the grid. Does
	 * nothing while the list is missing or once every app has a view.
	 */
	public void loadMore() {
		// An empty list returns here at once, since 0 >= 0.
		if (apps == null || loadedCount >= apps.size()) {
			return;
		}
		// At most one page per call: 30 apps and 16 cells give 0 to 16, then 16 to 30.
		int end = Math.min(apps.size(), loadedCount + appsView.getCellCount());
		List<View> views = new ArrayList<View>();
		for (int i = loadedCount; i < end; i++) {
			views.add(createAppView(apps.get(i)));
		}
		// Moved on before appending, so a page request made after this never rebuilds these apps.
		loadedCount = end;
		appsView.appendViews(views);
	}

	/**
	 * Builds the grid cell of one app.
	 */
	protected abstract View createAppView(AppEntry entry);

	/**
	 * Messages other than 1 and 2; the base class has none.
	 */
	public void handleOtherMessage(Message msg) {
	}
}
