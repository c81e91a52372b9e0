package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.delivery.component.entity.TraceRecord;

import java.util.List;

/**
 * Holds tracking trace records for the delivery timeline.
 */
public class TimeLineComponent extends Component {

    private List<TraceRecord> trackingList;

    public TimeLineComponent(@NonNull JSONObject data) {
        // Going through reload means trackingList is parsed at construction and again on every
        // later reload.
        reload(data);
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        // The null check on fields guards against data that left fields unset. A missing
        // "trackingList" gives a null list.
        trackingList = fields != null && fields.containsKey("trackingList")? getList("trackingList", TraceRecord.class) : null;
    }

    public int getLimit(){
        // Defaults to 3 when "limit" is missing.
        return getInt("limit", 3);
    }

    public List<TraceRecord> getTrackingList(){
        // Retries the parse while the list is null, then caches the first non-null result.
        return trackingList = trackingList == null ? fields != null && fields.containsKey("trackingList")?getList("trackingList", TraceRecord.class) : null : trackingList;
    }

}
