// Stand-in for PopLayer's pop-count accessor (com.alibaba.poplayer.info.popcount.b_2, obfuscated name kept).
package com.alibaba.poplayer.info.popcount;

public class b_2 {
    public static PopCountHelper n() {
        return PopCountHelper.getInstance();
    }
}
