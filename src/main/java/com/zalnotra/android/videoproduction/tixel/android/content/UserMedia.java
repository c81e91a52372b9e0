/*
 * One mapped MediaStore row: table Uri, row id, size, duration and MIME type.
 */
package com.zalnotra.android.videoproduction.tixel.android.content;

import android.net.Uri;

public class UserMedia {

    public Uri baseUri;

    public int id;

    public int width;

    public int height;

    public long duration;

    public String mime;

}
