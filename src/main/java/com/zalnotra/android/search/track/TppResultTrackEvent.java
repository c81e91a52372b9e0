/*
 * Result of one TPP request built through create: the package-private tppId and success flag are
 * read by TppTrackReporter.commitTppResult, together with the public result object and error, to
 * pick success, empty or failure.
 */
package com.zalnotra.android.search.track;

import com.taobao.android.searchbaseframe.net.ResultError;

public class TppResultTrackEvent {

    boolean success;
    String tppId;
    public Object result;
    public ResultError error;

    private TppResultTrackEvent(String tppId, boolean success, Object result,
                                          ResultError error) {
        this.tppId = tppId;
        this.success = success;
        this.result = result;
        this.error = error;
    }

    public static TppResultTrackEvent create(String tppId, boolean success, Object result,
                                 ResultError error) {
        return new TppResultTrackEvent(tppId, success, result, error);
    }
}
