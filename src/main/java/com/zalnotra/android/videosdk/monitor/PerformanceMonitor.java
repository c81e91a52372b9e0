/*
 * Reports video content-creation steps to AppMonitor under the module LAVideo_CreateContent.
 * register() declares six monitor points that share one measure set and the ratio dimension, then
 * turns the enabled flag on. commitStat sends measures, while commitFailure and commitSuccess send
 * alarms, and each of them drops the report while the flag is off. Every other public method only
 * forwards to one of these three or to log. register() must therefore run before any report
 * counts, but log() writes to the Android log whatever the flag.
 */
package com.zalnotra.android.videosdk.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class PerformanceMonitor {

    /**
     * Stays false until register() finishes, and every stat and alarm method returns early while
     * it is false.
     */
    private static boolean enabled;

    public static void commitStat(String point, int dimension, double consume, double cre_size, double cur_size,
                                  double retry_time){
        if (!enabled){
            return;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        // The int dimension becomes the ratio value as its decimal string, so 2 is sent as "2".
        dimensionValueSet.setValue("ratio", String.valueOf(dimension));
        MeasureValueSet value = MeasureValueSet.create();
        // Arguments map by position: cre_size is stored as time, cur_size as size and retry_time
        // as afterSize.
        value.setValue("consume", consume);
        value.setValue("time", cre_size);
        value.setValue("size", cur_size);
        value.setValue("afterSize", retry_time);
        AppMonitor.Stat.commit("LAVideo_CreateContent", point, dimensionValueSet, value);
    }

    public static void commitFailure(String point, int dimension, String errorMsg, String errorCode){
        if (!enabled){
            return;
        }
        // The dimension is passed as a decimal string between errorCode and errorMsg.
        AppMonitor.Alarm.commitFail("LAVideo_CreateContent", point, errorCode, Integer.toString(dimension), errorMsg);
    }

    public static void commitSuccess(String point, String errorCode){
        if (!enabled){
            return;
        }
        // A success alarm carries only the point and errorCode, with no dimension or message.
        AppMonitor.Alarm.commitSuccess("LAVideo_CreateContent", point, errorCode);
    }

    /** A step's measures (the four values go to consume, time, size, afterSize). */
    public static void commitSuccess(String point, int dimension, double consume, double creSize, double curSize,
                                     double retryTime) {
        // Takes the same path as commitStat, so nothing is sent before register() enables
        // reporting.
        commitStat(point, dimension, consume, creSize, curSize, retryTime);
    }

    public static void recordMetrics(String point, int dimension, double consume, double creSize, double curSize,
                                     double retryTime) {
        commitStat(point, dimension, consume, creSize, curSize, retryTime);
    }

    public static void recordPerformance(String point, int dimension, double consume, double creSize, double curSize,
                                         double retryTime) {
        commitStat(point, dimension, consume, creSize, curSize, retryTime);
    }

    public static void reportSuccess(String point, int dimension, double consume, double creSize, double curSize,
                                     double retryTime) {
        commitStat(point, dimension, consume, creSize, curSize, retryTime);
    }

    /**
     * Same as commitFailure, including the early return while reporting is off.
     */
    public static void commitFail(String point, int dimension, String errorMsg, String errorCode) {
        commitFailure(point, dimension, errorMsg, errorCode);
    }

    public static void recordError(String point, int dimension, String errorMsg, String errorCode) {
        commitFailure(point, dimension, errorMsg, errorCode);
    }

    public static void recordFailure(String point, int dimension, String errorMsg, String errorCode) {
        commitFailure(point, dimension, errorMsg, errorCode);
    }

    public static void reportFailure(String point, int dimension, String errorMsg, String errorCode) {
        commitFailure(point, dimension, errorMsg, errorCode);
    }

    /** A note about a step, written to the log (AppMonitor keeps only measures and alarms). */
    public static void log(String point, String message) {
        // Not gated by the enabled flag. log("UploadVideo", "done") writes "UploadVideo: done" at
        // info level, tagged with the module name.
        android.util.Log.i("LAVideo_CreateContent", point + ": " + message);
    }

    public static void recordLog(String point, String message) {
        log(point, message);
    }

    public static void recordMessage(String point, String message) {
        log(point, message);
    }

    public static void reportLog(String point, String message) {
        log(point, message);
    }

    public static void register(){
        // Cleared first, so any commit made during a repeat registration is dropped until all six
        // points are registered again.
        enabled = false;
        //metrics
        MeasureSet sizeMeasureSet = MeasureSet.create();
        sizeMeasureSet.addMeasure("consume");
        sizeMeasureSet.addMeasure("time");
        sizeMeasureSet.addMeasure("size");
        sizeMeasureSet.addMeasure("afterSize");
        sizeMeasureSet.addMeasure("extraInfo");
        // One measure set and one dimension set serve all six points, so every step reports the
        // same measures under the ratio dimension.
        DimensionSet viewDimension = DimensionSet.create();
        viewDimension.addDimension("ratio");

        AppMonitor.register("LAVideo_CreateContent", "CreateCover", sizeMeasureSet, viewDimension);
        AppMonitor.register("LAVideo_CreateContent", "CompressVideo", sizeMeasureSet, viewDimension);
        AppMonitor.register("LAVideo_CreateContent", "CompressCover", sizeMeasureSet, viewDimension);
        AppMonitor.register("LAVideo_CreateContent", "UploadCover", sizeMeasureSet, viewDimension);
        AppMonitor.register("LAVideo_CreateContent", "UploadVideo", sizeMeasureSet, viewDimension);
        AppMonitor.register("LAVideo_CreateContent", "SubmitVideo", sizeMeasureSet, viewDimension);
        // Set only after all six registrations return, so if any of them throws, reporting stays
        // off.
        enabled = true;
    }

}
