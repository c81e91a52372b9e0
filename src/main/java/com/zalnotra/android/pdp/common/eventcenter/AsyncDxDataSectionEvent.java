/*
 * Event carrying an API name and version, an async type, a non-null parameter map and the position
 * of the section it concerns. Being a LazUserMtopUtils, it can be passed to EventCenter2.post.
 */
package com.zalnotra.android.pdp.common.eventcenter;

import androidx.annotation.NonNull;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

import java.util.Map;

public class AsyncDxDataSectionEvent extends LazUserMtopUtils {
    public String api;
    public String apiVersion;
    public String asyncType;
    @NonNull
    public final Map<String, Object> params;
    /**
     * Final like params, while the three string fields stay assignable after construction.
     */
    public final int sectionPosition;

    public AsyncDxDataSectionEvent(int sectionPos, String api, String version, String asyncType, @NonNull Map<String, Object> params) {
        this.params = params;
        this.api = api;
        this.apiVersion = version;
        this.asyncType = asyncType;
        this.sectionPosition = sectionPos;
    }

}
