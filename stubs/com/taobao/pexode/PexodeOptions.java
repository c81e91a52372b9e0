// Stand-in for Pexode's PexodeOptions: the options and outputs of one decode (sample size,
// bounds-only, out size and mime type).
package com.taobao.pexode;

import android.graphics.Bitmap;

import com.taobao.pexode.mimetype.MimeType;

public class PexodeOptions {
    /** The bitmap config used when a source gives none. */
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;

    public int sampleSize = 1;
    public boolean justDecodeBounds;
    public int outWidth;
    public int outHeight;
    public MimeType outMimeType;
    public Object resourceValue;
    /** Set to stop a decode under way. */
    public volatile boolean cancelled;

    public boolean isSizeAvailable() {
        return outWidth > 0 && outHeight > 0;
    }
}
