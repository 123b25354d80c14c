/*
 * Supplies fixed invite strings to the share flow: the title and the message template both come
 * from resources and ignore the key and flag arguments.
 */
package unnamed;

import android.content.Context;

class ShareTextProvider extends ShareUrlBuilder {
    final ShareMenuAction owner;

    ShareTextProvider(ShareMenuAction owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getTitle(Context context, String key) {
        return context.getString(com.norbelor.screenlock.R.string.invite_share_title);
    }

    @Override
    public String getUrlTemplate(Context context, String key, boolean flag) {
        return context.getString(com.norbelor.screenlock.R.string.invite_share_message);
    }
}
