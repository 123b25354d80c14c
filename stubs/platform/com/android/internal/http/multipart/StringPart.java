/*
 * A small stand-in for the platform class com.android.internal.http.multipart.StringPart, which is
 * not in the SDK 35 android-all jar. It hands on to httpmime 4.5's StringBody.
 */
package com.android.internal.http.multipart;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

/**
 * A text value sent as text/plain in UTF-8.
 */
public class StringPart extends Part {
    public StringPart(String name, String value) {
        // Sent as UTF-8; the platform StringPart defaults to US-ASCII.
        super(name, new StringBody(value, ContentType.create("text/plain", Consts.UTF_8)));
    }
}
