// Stand-in for the AliHA device level evaluator (com.ali.alihadeviceevaluator.DeviceLevelEvaluator):
// the level computed from this machine's memory and cores (0 high, 1 middle, 2 low; see c_2).
package com.ali.alihadeviceevaluator;

public class DeviceLevelEvaluator {
    public static int getDeviceLevel() {
        return c_2.a();
    }
}
