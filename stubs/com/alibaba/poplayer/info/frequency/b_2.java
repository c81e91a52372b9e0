// Stand-in for PopLayer's frequency accessor (com.alibaba.poplayer.info.frequency.b_2, obfuscated name kept).
package com.alibaba.poplayer.info.frequency;

public class b_2 {
    public static FrequencyInfoHelper n() {
        return FrequencyInfoHelper.getInstance();
    }
}
