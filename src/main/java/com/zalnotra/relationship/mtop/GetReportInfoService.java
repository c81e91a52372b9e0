/*
 * Holds the client and the listener that GetReportInfoServiceClosure calls when report info loads
 * or fails.
 */
package com.zalnotra.relationship.mtop;

import com.zalnotra.android.compat.network.LazMtopClient;

public class GetReportInfoService {

    public LazMtopClient client;

    public IReportInfoListener listener;

    public interface IReportInfoListener {
        void onLoaded();
        void onFailed();
    }

}
