// Stand-in for the FFmpeg filter-graph builder (com.taobao.taopai.media.ff.lavfi.AVFilterGraphBuilder): collects
// filters and their links and writes the graph in FFmpeg's filtergraph syntax, e.g.
// "abuffer=sample_rate=44100:...[l0];[l0][l1]amix=inputs=2:duration=shortest[l2];...".
package com.taobao.taopai.media.ff.lavfi;

import java.util.ArrayList;
import java.util.List;

public class AVFilterGraphBuilder {
    private static int nextLabel;

    private final List<AVFilter> filters = new ArrayList<>();

    public void addFilter(AVFilter filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    /** Links the next output of src to the next input of dst. */
    public static void connect(AVFilter src, AVFilter dst) {
        String label;
        synchronized (AVFilterGraphBuilder.class) {
            label = "l" + nextLabel++;
        }
        src.outputLabels.add(label);
        dst.inputLabels.add(label);
    }

    public String getString() {
        StringBuilder sb = new StringBuilder();
        for (AVFilter f : filters) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            for (String in : f.inputLabels) {
                sb.append('[').append(in).append(']');
            }
            sb.append(f.getName());
            String args = f.getArgs();
            if (args != null && !args.isEmpty()) {
                sb.append('=').append(args);
            }
            for (String out : f.outputLabels) {
                sb.append('[').append(out).append(']');
            }
        }
        return sb.toString();
    }
}
