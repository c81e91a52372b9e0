/*
 * Collects one similar-search page session's performance data and reports it as a single tracking
 * event. Measures are long values, mostly elapsed-realtime timestamps, and are write-once, so the
 * first time a stage is reached wins. Dimensions are strings and can be overwritten. commit merges
 * both into one string map and sends it under a fixed module and event name. Unset measures read
 * back as -1, which lets callers such as the adapter test "> 0" to see whether a stage was already
 * recorded.
 */
package com.zalnotra.android.search.similar;

import com.zalnotra.aios.base.utils.LogUtils;
import com.zalnotra.aios.base.utils.TrackUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SimilarMonitor implements Serializable {
    /**
     * These keys name both measures and dimensions; resultStatus and pageStatus, for example, are
     * used as dimension names through setDimensionValue.
     */
    public static final String MEASURE_RESULT_STATUS = "resultStatus";
    public static final String MEASURE_PAGE_TYPE = "pageType";
    public static final String MEASURE_PAGE_STATUS = "pageStatus";
    public static final String MEASURE_SOURCE = "source";
    public static final String MEASURE_SUB_SOURCE = "subSource";
    public static final String MEASURE_CLOSE_TYPE = "close_type";
    public static final String MEASURE_PICTURE_SOURCE = "picture_source";
    public static final String MEASURE_RETENTION_DIALOG_SHOW = "retention_dialog_show";
    public static final String MEASURE_RETENTION_DIALOG_CLOSE = "retention_dialog_close";
    public static final String MEASURE_RETENTION_DIALOG_DISMISS = "retention_dialog_dismiss";
    public static final String MEASURE_RETENTION_DIALOG_LOAD_FAILED = "retention_dialog_load_failed";
    public static final String MEASURE_SESSION_START_TIME = "sessionStartTime";
    public static final String MEASURE_REQUEST_START_TIME = "requestStartTime";
    public static final String MEASURE_REQUEST_END_TIME = "requestEndTime";
    public static final String MEASURE_REQUEST_DATA_READY_TIME = "dataReadyTime";
    public static final String MEASURE_REQUEST_VIEW_BIND_TIME = "viewBindTime";
    public static final String MEASURE_PAGE_FULLY_DISPLAY_TIME = "pageFullyDisplayTime";
    public static final String MEASURE_PAGE_RESUME_TIME = "pageResumeTime";
    public static final String MEASURE_PAGE_CLICK_CLOSE_TIME = "pageClickCloseTime";
    public static final String MEASURE_PAGE_CLICK_CANCEL_TIME = "pageClickCancelTime";
    public static final String MEASURE_PAGE_LEAVE_TIME = "pageLeaveTime";
    public static final String MEASURE_PAGE_CREATE_TIME = "pageCreateTime";
    public static final String MEASURE_IMAGE_BASE_64_STR_LENGTH = "imageBase64StrLength";
    public static final String MEASURE_PICTURE_COMPRESS_START_TIME = "pictureCompressStartTime";
    public static final String MEASURE_PICTURE_COMPRESS_END_TIME = "pictureCompressEndTime";
    public static final String MEASURE_PICTURE_LOAD_START_TIME = "pictureLoadStartTime";
    public static final String MEASURE_PICTURE_LOAD_SUCCESS_TIME = "pictureLoadSuccessTime";
    public static final String MEASURE_REQUEST_BITMAP_WIDTH = "requestBitmapByteWidth";
    public static final String MEASURE_REQUEST_BITMAP_HEIGHT = "requestBitmapByteHeight";
    public static final String MEASURE_REQUEST_BITMAP_BYTE_COUNT = "requestBitmapByteCount";
    public static final String MEASURE_REQUEST_SERVER_TOTAL_RT = "serverTotalRt";

    /**
     * Maps a measure name to the first value recorded for it; dimensions live in the second map.
     */
    private final Map<String, Long> sMeasureTable = new HashMap<>();
    private final Map<String, String> sDimensionMap = new HashMap<>();

    // 只记录第一次设置的值
    public void setMeasureValue(String measureName, long timestamp) {
        // Example: setting viewBindTime to 100 and then to 200 leaves 100 stored.
        if (!sMeasureTable.containsKey(measureName)) {
            sMeasureTable.put(measureName, timestamp);
        }
    }

    public long getMeasureValue(String measureName) {
        Long value = sMeasureTable.get(measureName);
        // -1 stands for "never set"; stored values come back unchanged.
        return value != null ? value : -1;
    }

    public void setDimensionValue(String dimensionName, String dimensionValue) {
        // Later writes replace earlier ones, so pageStatus can move from one status to another.
        sDimensionMap.put(dimensionName, dimensionValue);
    }

    public String getDimensionValue(String dimensionName) {
        return sDimensionMap.get(dimensionName);
    }

    public void commit() {
        // Dimensions are copied into a new map so the report does not change the stored maps.
        // Measures are written after them, so a measure sharing a dimension's key replaces that
        // dimension's value in the report.
        HashMap<String, String> transformMap = new HashMap<>(sDimensionMap);
        Iterator<Map.Entry<String, Long>> it = sMeasureTable.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            transformMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Every value is sent as a string, including timestamps, under the module "LazSearch" and
        // the event "SimilarUxPerf".
        TrackUtils.commit("LazSearch", "SimilarUxPerf", transformMap);

        // The merged map is logged only in debug builds.
        if (LogUtils.DEBUG) {
            LogUtils.d("SimilarMonitor", "commit: map=" + transformMap);
        }
    }
}
