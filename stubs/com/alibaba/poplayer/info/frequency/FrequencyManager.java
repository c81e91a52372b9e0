// Stand-in for PopLayer's frequency types (com.alibaba.poplayer.info.frequency.FrequencyManager).
package com.alibaba.poplayer.info.frequency;

public class FrequencyManager {
    /** How often a config item has popped. */
    public static class FrequencyInfo {
        public String uuid;
        public int curCount;
        public long lastPopTime;
    }
}
