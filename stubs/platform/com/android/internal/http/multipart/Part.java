/*
 * A small stand-in for the platform class com.android.internal.http.multipart.Part, which is not
 * in the SDK 35 android-all jar. Each part hands on to an httpmime 4.5 body.
 */
package com.android.internal.http.multipart;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * One named part of a MultipartEntity.
 */
public abstract class Part {
    final String name;
    final ContentBody body;

    Part(String name, ContentBody body) {
        this.name = name;
        this.body = body;
    }
}
