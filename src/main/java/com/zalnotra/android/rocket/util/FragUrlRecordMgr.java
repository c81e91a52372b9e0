/*
 * Keeps a list of URL records and finds one by exact name, with count and lookup synchronized on
 * the manager.
 */
package com.zalnotra.android.rocket.util;

import java.util.ArrayList;
import java.util.List;

public class FragUrlRecordMgr {
  public FragUrlRecordMgr() {
    lstRecords = new ArrayList<>();
  }

  public final synchronized int count() {
    return lstRecords.size();
  }

  /**
   * Returns the first record whose name equals the argument; a null name, or no match, gives null.
   */
  public final synchronized FragUrlRecord findRecord(String recordName) {
    if (recordName != null) {
      for (FragUrlRecord record : lstRecords) {
        if (recordName.equals(record.recordName)) {
          return record;
        }
      }
    }

    return null;
  }

  public List<FragUrlRecord> lstRecords;
}
