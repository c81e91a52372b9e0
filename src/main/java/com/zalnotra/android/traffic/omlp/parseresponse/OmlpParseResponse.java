package com.zalnotra.android.traffic.omlp.parseresponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.traffic.omlp.component.bean.NewInstallInfo;

import java.util.ArrayList;

/**
 * Turns an OMLP (new-install landing page) response into page components; one implementation per
 * response format (GCP v3, legacy GCP v1). OmlpRemoteService keeps one per page.
 */
public interface OmlpParseResponse {

    /** The page components of a response. */
    ArrayList parseResponse(JSONObject jsonObject, NewInstallInfo newInstallInfo);

    /** The voucher block of the main response. */
    JSONObject getVoucherData(JSONObject jsonObject);

    /** Adds more "just for you" items (the next page) to the list. */
    void appendJfyItems(JSONArray jfyItems, ArrayList jfyItemList);

    /** The item ids already shown, for the next request to exclude. */
    String getUuidListStr();

    /**
     * The "fri" object of the latest response as JSON text, or an empty string.
     */
    String getFriStr();

    /**
     * Uuid of the voucher module, or an empty string when none was parsed.
     */
    String getVoucherUUID();

    /**
     * Whether the latest response says more modules follow.
     */
    boolean hasMoreModules();

    /**
     * Whether the parsed page has a search component.
     */
    boolean hasSearchComponent();

    /** Forgets the state of the page parsed so far. */
    void reset();

    /** Called after a response was parsed and shown. */
    default void onParseFinished() {
    }
}
