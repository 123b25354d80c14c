/*
 * Reads the channel, sub-channel and product id once from the first line of the asset "cid.dat",
 * whose fields are separated by '|'. The values are kept in static fields for the life of the
 * process. Each getter triggers the load. Defaults are set first, so a missing or empty field, a
 * missing file or any read error leaves the default in place.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ChannelInfo {
    private static String channelId = null;
    private static String subChannel = null;
    private static String productId = null;

    public static String getChannel(Context c) {
        loadConfig(c);
        return channelId;
    }
    
    public static String getSubChannel(Context c) {
        loadConfig(c);
        return subChannel;
    }
    
    public static String getProductId(Context c) {
        loadConfig(c);
        return productId;
    }
    
    private static void loadConfig(Context c) {
        // channelId is non-null after the first call even when reading fails, so the asset is read
        // at most once.
        if(channelId == null) {
            // 默认值
            channelId = "90000";
            subChannel = "00";
            productId = "300107";
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(c.getResources().getAssets().open("cid.dat")));
                String line = br.readLine();
                if(line != null) {
                    line = line.trim();
                    // Example: "91234|01" sets channelId and subChannel while productId keeps
                    // "300107". "||555" splits into "", "" and "555", so only productId changes.
                    String[] parts = line.split("\\|");
                    if (parts != null) {
                        if (parts.length >=1 && !TextUtils.isEmpty(parts[0])) {
                            channelId = parts[0];
                        }
                        if (parts.length >=2 && !TextUtils.isEmpty(parts[1])) {
                            subChannel = parts[1];
                        }
                        if (parts.length >=3 && !TextUtils.isEmpty(parts[2])) {
                            productId = parts[2];
                        }
                    }
                }
            } catch(Throwable e) {
            } finally {
                if(br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
