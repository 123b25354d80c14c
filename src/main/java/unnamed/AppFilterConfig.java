package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Settings of the share chooser: which share targets come first, the pressed look of their icons,
 * and the entry point that opens the chooser dialog.
 */
public class AppFilterConfig {
    /**
     * Share targets listed first, in this order: a "package/activity" entry ranks one activity, a
     * plain "package" entry every activity of that app.
     */
    private static final List<String> appOrder = Collections.unmodifiableList(Arrays.asList(
            "com.tencent.mm/com.tencent.mm.ui.tools.ShareImgUI",
            "com.tencent.mm/com.tencent.mm.ui.tools.ShareToTimeLineUI",
            "com.tencent.mobileqq",
            "com.sina.weibo",
            "com.whatsapp",
            "com.facebook.orca",
            "com.facebook.katana",
            "com.twitter.android",
            "com.google.android.gm",
            "com.android.mms"));

    /**
     * Filter set on a share icon while it is pressed. Null leaves ScreenEditIcon's own pressed
     * tint in place.
     */
    public static ColorFilter iconColorFilter = null;

    /**
     * The list is unmodifiable, so every caller sees the same ranking and none can reorder it for
     * the others.
     */
    public static List<String> getAppOrder() {
        return appOrder;
    }

    /**
     * Opens the share chooser: a dialog titled titleRes holding a paged grid of the apps that take
     * a text/plain ACTION_SEND, after the extra items if any. A tap shares through sharer, with the
     * store link when publicWebsite is set.
     */
    public static void share(Activity activity, int titleRes, ShareUrlBuilder sharer, FileSupplier fileSupplier,
                             ShareItem[] extraItems, boolean publicWebsite) {
        // The same title string is shown on the dialog and handed to ShareDialog.
        String title = activity.getString(titleRes);
        // Only apps answering a text/plain ACTION_SEND are listed; extraItems goes to both the
        // adapter and the dialog.
        AppListAdapter apps = new AppListAdapter(activity, null, Intent.ACTION_SEND, "text/plain", extraItems);
        ShareDialog shareDialog = new ShareDialog(activity, apps, sharer, title, fileSupplier, publicWebsite, extraItems);

        Dialog dialog = new DialogBuilder(activity).setView(shareDialog.contentView).create();
        dialog.setTitle(title);
        // Set before show, so the share dialog holds its window by the time any tap on a target
        // can arrive.
        shareDialog.dialog = dialog;
        dialog.show();
        // The paged grid measures only at an exact width, which a wrap-content window would not
        // give it.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
