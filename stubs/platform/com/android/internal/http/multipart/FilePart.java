/*
 * A small stand-in for the platform class com.android.internal.http.multipart.FilePart, which is
 * not in the SDK 35 android-all jar. It hands on to httpmime 4.5's FileBody.
 */
package com.android.internal.http.multipart;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

/**
 * A file sent as application/octet-stream under its own file name.
 */
public class FilePart extends Part {
    public FilePart(String name, File file) {
        super(name, new FileBody(file));
    }
}
