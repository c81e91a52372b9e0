/*
 * Process-wide holder for the context and helper references used by bundle downloads; every field
 * is static, so instances such as the one TaskRegistry keeps carry no state.
 */
package com.zalnotra.android.appbundle.download;

import android.content.Context;

import com.alvavia.android.trade.choice.structure.CartSegmentFilter;
import com.zalnotra.android.search.sap.DownloadTmpDirs;

/**
 * To save all required context args
 */
public final class BundleEnvironment {
    public static boolean enabled;
    public static Context context;
    public static DownloadTmpDirs searchHelper;
    public static com.taobao.downloader.adpater.impl.b_2 downloaderAdapter;
    public static CartSegmentFilter tradeChoice;
}
