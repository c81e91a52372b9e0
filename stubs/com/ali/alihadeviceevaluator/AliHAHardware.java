// Stand-in for the AliHA hardware summary (com.ali.alihadeviceevaluator.AliHAHardware): the device level
// from memory and cores (see c_2) and a runtime level from the share of memory still available.
package com.ali.alihadeviceevaluator;

public class AliHAHardware {
    private static final AliHAHardware INSTANCE = new AliHAHardware();

    public static AliHAHardware getInstance() {
        return INSTANCE;
    }

    public OutlineInfo getOutlineInfo() {
        OutlineInfo info = new OutlineInfo();
        info.deviceLevel = c_2.a();
        float free = c_2.availableRatio();
        info.runtimeLevel = free >= 0.5f ? 0 : (free >= 0.2f ? 1 : 2);
        return info;
    }

    public static class OutlineInfo {
        /** 0 high, 1 middle, 2 low. */
        public int deviceLevel;
        /** 0 plenty of free memory, 1 some, 2 little. */
        public int runtimeLevel;
    }
}
