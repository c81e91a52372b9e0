package com.alvavia.android.pdp.tracking.manager;

import android.text.TextUtils;

import com.alvavia.android.pdp.core.IPageContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Default page view tracking of the product page: its properties are the page's spm values and
 * ids, read from the page context each time they are asked for. The returned map is the
 * delegate's own, so callers that add to it should copy it first.
 */
public class IPVTrackingDelegate implements IPVTracking {

    public final IPageContext mPageContext;
    private final Map<String, String> trackingParams = new HashMap<>();

    public IPVTrackingDelegate(IPageContext pageContext) {
        this.mPageContext = pageContext;
    }

    @Override
    public Map<String, String> getTrackingParams() {
        // The page context is final, so when it is null the map is never filled and this always
        // returns it empty.
        if (mPageContext == null) {
            return trackingParams;
        }
        put("spm-url", mPageContext.getSpmUrl());
        put("spm-pre", mPageContext.getSpmPre());
        put("spm-cnt", mPageContext.getSpmCnt());
        put("_p_slr", mPageContext.getPSlr());
        put("_p_item", mPageContext.getItemId());
        put("_p_sku", mPageContext.getSkuId());
        put("_p_cate", mPageContext.getCategoryId());
        put("pdp_session_id", mPageContext.getPageSessionId());
        return trackingParams;
    }

    /**
     * Null or empty values are left out of the map rather than sent as empty properties.
     */
    private void put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            trackingParams.put(key, value);
        }
    }
}
