/*
 * Forwards the search framework's remote log messages to SearchLogger: plain messages go out as
 * info, messages with a throwable as errors.
 */
package com.zalnotra.android.search;

import com.zalnotra.android.search.utils.SearchLogger;
import com.taobao.android.searchbaseframe.util.SearchLog;

final class SearchRemoteLogAdapter implements SearchLog.RemoteLogAdapter {
    @Override
    public final void a(String tag, String message) {
        SearchLogger.info(tag, message);
    }

    @Override
    public final void b(String tag, String message, Throwable throwable) {
        SearchLogger.error(tag, message, throwable);
    }
}
