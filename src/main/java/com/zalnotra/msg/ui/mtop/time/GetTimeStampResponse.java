/*
 * Response wrapper for the timestamp call. The payload is stored as GetTimeStampData, but getData
 * returns it typed as Object, so callers must cast it.
 */
package com.zalnotra.msg.ui.mtop.time;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetTimeStampResponse extends BaseOutDo {
    private GetTimeStampData data;

    public Object getData() {
        return this.data;
    }

    public void setData(final GetTimeStampData getTimeStampData) {
        this.data = getTimeStampData;
    }
}
