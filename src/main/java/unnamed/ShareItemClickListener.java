/*
 * One click listener shared by every app view in a ShareDialog. It holds the share settings
 * captured when the dialog was built and acts on the clicked view's tag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final ShareDialog owner;

    final Activity activity;
    final String title;
    final ShareUrlBuilder urlBuilder;
    final FileSupplier fileSource;
    /**
     * Passed on as the publicWebsite flag, which chooses the store link over the download link.
     */
    final boolean useStore;

    ShareItemClickListener(ShareDialog owner, Activity activity, String title, ShareUrlBuilder sharer, FileSupplier fileSource, boolean useStore) {
        this.owner = owner;
        this.activity = activity;
        this.title = title;
        this.urlBuilder = sharer;
        this.fileSource = fileSource;
        this.useStore = useStore;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();

        // ActionTag is checked first. Any other tag, including null, matches neither branch and
        // the click does nothing.
        if (tag instanceof ActionTag) {
            ActionTag action = (ActionTag) tag;
            action.perform();
        } else if (tag instanceof AppItem) {
            AppItem item = (AppItem) tag;
            // The share launches before the dialog is dismissed.
            owner.launchShare(activity, title, item.component, urlBuilder, fileSource, useStore);
            if (null != owner.dialog) {
                DialogUtils.dismissDialog(owner.dialog);
            }
        }
    }
}
