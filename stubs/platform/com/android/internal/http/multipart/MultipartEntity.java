/*
 * A small stand-in for the platform class com.android.internal.http.multipart.MultipartEntity,
 * which is not in the SDK 35 android-all jar. It hands on to an httpmime 4.5 multipart entity.
 */
package com.android.internal.http.multipart;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A multipart/form-data request body made of the given parts, in their order.
 */
public class MultipartEntity extends HttpEntityWrapper {
    public MultipartEntity(Part[] parts) {
        super(build(parts));
    }

    private static HttpEntity build(Part[] parts) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        for (Part part : parts) {
            builder.addPart(part.name, part.body);
        }
        return builder.build();
    }
}
