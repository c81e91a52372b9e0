// Base of the FFmpeg filter descriptions below (com.taobao.taopai.media.ff.lavfi): a filter name, its options,
// and the labelled links the graph builder gives it.
package com.taobao.taopai.media.ff.lavfi;

import java.util.ArrayList;
import java.util.List;

public abstract class AVFilter {
    final List<String> inputLabels = new ArrayList<>();
    final List<String> outputLabels = new ArrayList<>();

    protected abstract String getName();

    /** The options, "key=value" joined by ':'; empty for none. */
    protected abstract String getArgs();

    static String join(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int v : values) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    static String joinHex(long[] values) {
        StringBuilder sb = new StringBuilder();
        for (long v : values) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append("0x").append(Long.toHexString(v));
        }
        return sb.toString();
    }
}
