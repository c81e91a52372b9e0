// Stand-in for the AliHA device scorer (com.ali.alihadeviceevaluator.d_2, obfuscated name kept): b() computes
// the level and score of this machine (see c_2), records "deviceLevel" in the APM preferences and tells
// the listener set with a().
package com.ali.alihadeviceevaluator;

public class d_2 {
    private a_2 listener;

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void b() {
        float score = c_2.b();
        int level = c_2.levelOf(score);
        com.taobao.application.common.e_2.put("deviceLevel", level);
        a_2 l = listener;
        if (l != null) {
            l.onDeviceLevelChanged(level, score);
        }
    }

    public interface a_2 {
        void onDeviceLevelChanged(int level, float score);
    }
}
