/*
 * Orders lost-thread summaries by ascending count, and a null summary counts as zero. For example,
 * counts 3 and 5 give -2, so the summary seen 3 times sorts first.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo;

import java.util.Comparator;

final class LostSummaryComparator implements Comparator {

    LostSummaryComparator() {
    }

    @Override
    public int compare(Object obj, Object obj1) {
        LostThreadSummaryInfo info = (LostThreadSummaryInfo) obj;
        LostThreadSummaryInfo info1 = (LostThreadSummaryInfo) obj1;
        int cnt = info == null ? 0 : info.getCount();
        int other_cnt = info1 == null ? 0 : info1.getCount();

        return cnt - other_cnt;
    }
}
