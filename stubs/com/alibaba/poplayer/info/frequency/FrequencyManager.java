// Stand-in for PopLayer's frequency types (com.alibaba.poplayer.info.frequency.FrequencyManager).
package com.alibaba.poplayer.info.frequency;

public class FrequencyManager {
    /** How often a config item has popped. */
    public static class FrequencyInfo {
        public String uuid;
        public int curCount;
        public long lastPopTime;
        /** The index of the frequency window the item is in now. */
        public int curFIndex;
        /** Pops counted per frequency window index. */
        public java.util.Map<Integer, Integer> popInfoMap = new java.util.HashMap<>();
    }
}
