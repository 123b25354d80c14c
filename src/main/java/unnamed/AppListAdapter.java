/*
 * Builds a sorted list of share targets and renders each one as an icon tile. The constructor
 * gathers the caller's ShareItem actions plus every activity that resolves for the intent action
 * and MIME type, gives each an order, and sorts the list once with EntryComparator. After that
 * getView only reads the list.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norbelor.screenlock.R;
import com.norbelor.screenlock.ScreenEditIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AppListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private static Comparator<ListItem> comparator = new EntryComparator();
	private final ArrayList<ListItem> items = new ArrayList<ListItem>();
	/**
	 * Tile icon size in pixels, computed once from 60dp for the constructing context's density.
	 */
	private int iconSize;

	public AppListAdapter(Context context, String pkg, String intentAction, String mimeType, ShareItem... extraActions) {
		inflater = LayoutInflater.from(context);
		iconSize = AppUtils.dpToPx(context, 60.0F);

		if (extraActions != null) {
			for (ShareItem extraAction : extraActions) {
				if (extraAction != null) {
					ActionTag item = new ActionEntry(this, extraAction);
					item.label = extraAction.getTitle();
					item.icon = extraAction.getIcon();
					// Extra actions get the largest order, so they sort after ranked apps and mix
					// by label with unranked ones.
					item.order = Integer.MAX_VALUE;
					items.add(item);
				}
			}
		}

		Intent intent = new Intent(intentAction);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType(mimeType);
		// A null or empty package leaves the query open to all apps; otherwise only that package's
		// activities resolve.
		if (!TextUtils.isEmpty(pkg)) {
			intent.setPackage(pkg);
		}

		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> appInfos = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
		for (ResolveInfo appInfo : appInfos) {
			// Drops one specific activity, matched by exact package and class name.
			if ("com.tencent.mm".equals(appInfo.activityInfo.applicationInfo.packageName) && "com.tencent.mm.ui.tools.AddFavoriteUI".equals(appInfo.activityInfo.name)) {
				continue;
			}
			final AppItem item = new AppItem();
			item.label = appInfo.loadLabel(packageManager);
			if (item.label == null) {
				item.label = appInfo.activityInfo.name;
			}
			item.label = AppUtils.trimWhitespace(item.label == null ? null : item.label.toString());
			item.icon = appInfo.loadIcon(packageManager);
			// Rank lookup tries the exact "package/activity" key first, then the bare package. For
			// example, an order list holding only the package at index 2 ranks every activity of
			// that package at 2.
			int index = AppFilterConfig.getAppOrder().indexOf(appInfo.activityInfo.packageName + "/" + appInfo.activityInfo.name);
			if (index == -1) {
				index = AppFilterConfig.getAppOrder().indexOf(appInfo.activityInfo.packageName);
			}
			// Unlisted apps get Integer.MAX_VALUE; EntryComparator uses Integer.compare, so ties
			// at this value cannot overflow.
			if (index < 0) {
				index = Integer.MAX_VALUE;
			}

			item.order = index;
			item.component = new ComponentName(appInfo.activityInfo.applicationInfo.packageName, appInfo.activityInfo.name);
			items.add(item);
		}
		Collections.sort(items, comparator);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ScreenEditIcon view;
		if (convertView == null) {
			view = (ScreenEditIcon) inflater.inflate(R.layout.screen_edit_icon, parent, false);
		} else {
			view = (ScreenEditIcon) convertView;
		}

		final ListItem item = items.get(position);

		// Every property is set on each bind because a recycled tile still carries the previous
		// item's icon and text.
		view.setColorFilterEnabled(true);
		view.setColorFilter(AppFilterConfig.iconColorFilter);
		view.setIcon(item.icon);
		view.setText(item.label);
		view.setIconSize(iconSize);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		view.setTextColor(0xff414141);
		return view;
	}
}
