/*
 * Picks the server base URL from the product id: product id "400107" gets the global host and any
 * other gets the local one. Callers append paths such as "/users/activate".
 */
package unnamed;

import android.content.Context;

public class ServerUrls {
    public static boolean isSpecialChannel(Context context) {
        return "400107".equals(ChannelInfo.getProductId(context));
    }
    
    public static String getBaseUrl(Context context) {
        if (isSpecialChannel(context)) {
            return "http://a.global.example";
        } else {
            return "http://a.local.example";
        }
    }
}
