// Stand-in for PopLayer's monitor adapter: the app's sender of the measures a_2 records.
package com.alibaba.poplayer.track;

import java.util.Map;

public interface IMonitorAdapter {
    void commitStat(String point, Map<String, String> dimensions, Map<String, Double> measures);
}
