// Stand-in for the video cache's span record (com.taobao.taobaoavsdk.spancache.library.file.SpanFragment):
// a cached range of a file, [mStart, mLimit) with data up to mEnd. A new one covers the whole file.
package com.taobao.taobaoavsdk.spancache.library.file;

public class SpanFragment {
    public int mStart;
    public int mEnd;
    public int mLimit = Integer.MAX_VALUE;
}
