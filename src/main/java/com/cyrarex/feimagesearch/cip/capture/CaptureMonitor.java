/*
 * Collects page performance data in three static maps that every caller shares: timer starts, long
 * measures and string dimensions. Measures and dimensions are merged into one map, which report
 * sends as a custom analytics event and getAllParameters returns. Both report and reset empty all
 * three maps, so values build up only between those calls.
 */
package com.cyrarex.feimagesearch.cip.capture;

import android.os.SystemClock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the nested types that callers name as CaptureMonitor.X.
 */
public final class CaptureMonitor {
    private CaptureMonitor() {
    }

    public static class Performance {
       @Deprecated
       private static final HashMap startTimes = new HashMap<>();
       private static final HashMap longMeasures = new HashMap<>();
       private static final HashMap dimensions = new HashMap<>();

       public static void report() {
          HashMap param = new HashMap(dimensions);

          // Measures are put after the dimensions are copied, so a measure replaces a dimension
          // that has the same key.
          for (Map.Entry<String, Long> measure : (Set<Map.Entry<String, Long>>) longMeasures.entrySet()) {
             param.put(measure.getKey(), measure.getValue().toString());
          }

          // The merged values are sent under the LazImageSearch module and the ImageSearchUxPerf
          // point, and the maps are emptied only after the send.
          com.cyrarex.feimagesearch.adapter.AnalyticsTracker.commitEvent(65202, "LazImageSearch", "ImageSearchUxPerf", param);
          startTimes.clear();
          longMeasures.clear();
          dimensions.clear();
       }

       public static void reset() {
          ArrayList toBeRemove = new ArrayList();
          toBeRemove.add("OnCreate");
          toBeRemove.add("OnResume");
          toBeRemove.add("OnPause");
          toBeRemove.add("sessionStartTime");
          toBeRemove.add("pageCreateTime");
          java.util.Collections.addAll(toBeRemove, "pageResumeTime", "requestStartTime", "requestEndTime", "serverTotalRt");
          toBeRemove.add("pageFullyDisplayTime");
          startTimes.clear();
          longMeasures.clear();
          dimensions.clear();
       }

       /**
        * For a started name, replaces its start with the time passed in milliseconds: a start of
        * 2,000,000,000 ns stopped at 2,350,000,000 ns stores 350.0. A name that was never started
        * is left alone.
        */
       public static void stopTimer(String name) {
          if (!startTimes.containsKey(name)) {
          } else {
             double start = (Double)startTimes.get(name);
             startTimes.put(name, (System.nanoTime() - start) / 1000000.0D);
          }
       }

       public static String getStoragePermissionFlag() {
          // Null until setDimensionValue has stored this key.
          return (String)dimensions.get("isStoragePermissionAuthorizeWhenCreate");
       }

       public static void startTimer(String name) {
          double timer = System.nanoTime();
          startTimes.put(name, timer);
       }

       public static Map<String, String> getAllParameters() {
          HashMap param = new HashMap(dimensions);

          // Same merge as report, but the maps are kept, so later calls still see these values.
          for (Map.Entry<String, Long> measure : (Set<Map.Entry<String, Long>>) longMeasures.entrySet()) {
             param.put(measure.getKey(), measure.getValue().toString());
          }

          return param;
       }

       public static void setDimensionValue(String dimension, String value) {
          dimensions.put(dimension, value);
       }

       public static void setMeasureValue(String measure) {
          // Records the current elapsedRealtime, in milliseconds since boot, under the name; a
          // later call overwrites it.
          Long timer = android.os.SystemClock.elapsedRealtime();
          startTimes.put(measure, timer.doubleValue());
          longMeasures.put(measure, timer);
       }

       public static void setMeasureValue(String measure, long value) {
          startTimes.put(measure, (double)value);
          longMeasures.put(measure, value);
       }

       public static void setOnceLongMeasureValue(String measure) {
          // Keeps only the first value: once the name has a measure, later calls leave it
          // unchanged.
          if (!longMeasures.containsKey(measure)) {
             Long timer = android.os.SystemClock.elapsedRealtime();
             longMeasures.put(measure, timer);
          }
       }
    }
}
