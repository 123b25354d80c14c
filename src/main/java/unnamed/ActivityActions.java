package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens outside pages: market pages of a package and the social sites of the menu. A missing
 * handler never crashes the caller.
 */
public class ActivityActions {

    /**
     * Opens the market page of the package; the referrer, when given, is appended as it stands.
     */
    public static boolean openMarket(Context context, String packageName, String referrer) {
        return openAppDetails(context, packageName, referrer);
    }

    /**
     * Tries the market app first, then the store's web page.
     */
    public static boolean openAppDetails(Context context, String packageName, String referrer) {
        // Not URL-encoded: package "p" and referrer "r=1" give "details?id=p&r=1".
        String query = "details?id=" + packageName + (TextUtils.isEmpty(referrer) ? "" : "&" + referrer);
        // The web page is tried only when no app takes the market link.
        return openUri(context, "market://" + query)
                || openUri(context, "https://play.google.com/store/apps/" + query);
    }

    /** Facebook entry of the menu. */
    public static boolean openFacebook(Context context) {
        return openUri(context, "https://www.facebook.com/");
    }

    /** Google entry of the menu. */
    public static boolean openGoogle(Context context) {
        return openUri(context, "https://plus.google.com/");
    }

    /** Weibo entry of the menu. */
    public static boolean openWeibo(Context context) {
        return openUri(context, "http://weibo.com/");
    }

    /** Tieba entry of the menu. */
    public static boolean openTieba(Context context) {
        return openUri(context, "http://tieba.baidu.com/");
    }

    private static boolean openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Starting an activity from a context that is not an activity needs a new task, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
