/*
 * Builds the content of a share chooser: a paged grid with one view per app from the adapter, plus
 * an indicator showing the number of pages. Every app view shares one ShareItemClickListener and
 * is tagged with its adapter item, which the listener reads to decide what to do. launchShare
 * picks the link to share and hands off to ShareDialogLauncher.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norbelor.screenlock.PagedAppsScrollView;
import com.norbelor.screenlock.R;
import com.norbelor.screenlock.ScreenIndicator;

import java.util.ArrayList;
import java.util.List;

class ShareDialog {
    /**
     * The click listener dismisses this after an app is chosen, if it is not null.
     */
    Dialog dialog;

    View contentView;

    public ShareDialog(Activity context, AppListAdapter allApps,
                       ShareUrlBuilder sharer, String title, FileSupplier sourceToExport, boolean publicWebsite,
                       ShareItem... headers) {
        View.OnClickListener appClickListener = new ShareItemClickListener(this, context, title, sharer, sourceToExport, publicWebsite);

        contentView = LayoutInflater.from(context).inflate(R.layout.share_content_layout, null);

        ScreenIndicator indicator = (ScreenIndicator) contentView.findViewById(R.id.indicator);
        PagedAppsScrollView list = (PagedAppsScrollView) contentView
                .findViewById(R.id.list);

        // Rounds up by page size: 13 apps with 6 cells give 12 / 6 + 1 = 3 screens. With 0 apps,
        // -1 / 6 truncates to 0, which still gives 1.
        int screenCount = (allApps.getCount() - 1)
                / list.getCellCount() + 1;
        // Starts with the first screen selected.
        indicator.setupIndicator(screenCount, 0, null);
        list.addScreenListener(new IndicatorSync(this, indicator));

        List<View> views = new ArrayList<View>();
        for (int i = 0; i < allApps.getCount(); i++) {
            // No convertView and no parent are passed, so the adapter builds a new view for each
            // position.
            View view = allApps.getView(i, null, null);
            view.setOnClickListener(appClickListener);
            // The tag decides the click: an ActionTag runs its action, and an AppItem starts a
            // share to its component.
            view.setTag(allApps.getItem(i));
            views.add(view);
        }
        list.appendViews(views);

        // Fills the width and is 250dp high.
        contentView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context,
                250f)));
    }

    public void launchShare(Activity context, String title,
                            ComponentName cn, ShareUrlBuilder sharer, FileSupplier sourceToExport,
                            boolean publicWebsite) {
        // When publicWebsite is true the link is this package's store page; otherwise it is a
        // fixed download link.
        String appUrl = publicWebsite ?
                "https://play.google.com/store/apps/details?id="
                        + context.getPackageName() : "http://appup.download.example/get/apk?pkg=com.norbelor.screenlock&lc=90001";
        ShareDialogLauncher
                .share(context, cn, sharer, appUrl, sourceToExport);
    }
}
