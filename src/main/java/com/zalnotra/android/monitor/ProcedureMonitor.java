package com.zalnotra.android.monitor;

import android.os.SystemClock;
import android.util.Log;

/**
 * Measures the stages of a procedure such as start-up: startGroup opens a named group and
 * endGroup closes it, logging how long it lasted. Closed groups and their times are kept.
 */
public class ProcedureMonitor {
  private static final String TAG = "ProcedureMonitor";

  private String groupName;
  private long groupStart;
  private final java.util.LinkedHashMap<String, Long> costs = new java.util.LinkedHashMap<>();

  public synchronized void startGroup(String name) {
    // Only one group is open at a time. Starting another drops the open one unrecorded.
    groupName = name;
    groupStart = SystemClock.uptimeMillis();
    onGroupStart(name);
  }

  public synchronized void endGroup() {
    if (groupName == null) {
      return;
    }
    // Uptime ignores deep sleep. A group open from 1000 to 1250 records 250 ms.
    long cost = SystemClock.uptimeMillis() - groupStart;
    // A name closed twice keeps the later time at its first position.
    costs.put(groupName, cost);
    // The hooks run while this monitor's lock is held.
    onGroupEnd(groupName, cost);
    Log.i(TAG, groupName + " cost " + cost + " ms");
    groupName = null;
  }

  public synchronized String getCurrentGroup() {
    return groupName;
  }

  /** Durations of the closed groups, in the order they closed. */
  public synchronized java.util.Map<String, Long> getGroupCosts() {
    return new java.util.LinkedHashMap<>(costs);
  }

  protected void onGroupStart(String name) {
  }

  protected void onGroupEnd(String name, long cost) {
  }
}
