package com.zalnotra.android.search.similar;

import com.zalnotra.android.search.similar.view.ScrollInterceptView;
import com.zalnotra.android.search.utils.SearchLogger;

/**
 * Told once, when the result panel first comes to rest after its opening scroll; the page only
 * notes it in the search log.
 */
final class ScrollFinishCallback implements ScrollInterceptView.ScrollerFinishCallback {

    /**
     * Only writes a debug log line; nothing else happens here.
     */
    @Override
    public void onFinish() {
        SearchLogger.debug("SimilarFragment", "result panel settled");
    }
}
