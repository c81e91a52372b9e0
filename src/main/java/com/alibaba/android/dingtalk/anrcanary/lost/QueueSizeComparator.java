/*
 * Orders slow queue reports by total count, largest first.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.data.SlowMessageQueueInfo;

import java.util.Comparator;

final class QueueSizeComparator implements Comparator<SlowMessageQueueInfo> {
  @Override
  public int compare(SlowMessageQueueInfo lhs, SlowMessageQueueInfo rhs) {
    // For example, lhs 5 and rhs 12 gives 7, so rhs sorts ahead.
    return rhs.getTotalCount() - lhs.getTotalCount();
  }
}
