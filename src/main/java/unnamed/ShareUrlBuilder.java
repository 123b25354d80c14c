package unnamed;

import android.content.Context;
import android.text.TextUtils;

public abstract class ShareUrlBuilder {
    abstract public String getTitle(Context context, String url);

    /**
     * Gets the share url template
     */
    abstract public String getUrlTemplate(Context context, String url, boolean public_website);

    /**
     * Builds the share url based on the template
     *
     * @param param  can be null
     */
    public String buildUrl(Context context, String server, String param, boolean public_website) {
        String urlTemplate = getUrlTemplate(context, server, public_website);

        return formatIfPresent(urlTemplate, param);
    }

    /**
     * A template with no value is returned as it is. Otherwise value fills the template's format
     * specifier.
     */
    protected String formatIfPresent(String template, String value) {
        if (TextUtils.isEmpty(template) || TextUtils.isEmpty(value)) {
            return template;
        }

        return String.format(template, value);
    }
}
