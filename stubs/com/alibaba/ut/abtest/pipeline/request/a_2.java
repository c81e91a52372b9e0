// Stand-in for the page-data collector the white-page monitor names pipeline.request.a_2:
// b(activity, listener) collects what the activity's window shows (activity class, view count,
// views shown, text views with text), hands it to the listener and then tells it the collection
// is complete. The number given to the constructor is kept as the collector's kind.
package com.alibaba.ut.abtest.pipeline.request;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.monitor.terminator.collector.DataCollectorListener;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private final int mKind;

    public a_2(int kind) {
        mKind = kind;
    }

    public void b(Activity activity, DataCollectorListener listener) {
        if (listener == null) {
            return;
        }
        try {
            if (activity != null && activity.getWindow() != null) {
                int[] counts = new int[3];
                count(activity.getWindow().getDecorView(), 0, counts);
                Map<String, Object> data = new HashMap<>();
                data.put("activity", activity.getClass().getName());
                data.put("kind", mKind);
                data.put("viewCount", counts[0]);
                data.put("shownViewCount", counts[1]);
                data.put("textViewCount", counts[2]);
                listener.onCollected("ViewCollector", data);
            }
        } finally {
            listener.onCompleted();
        }
    }

    private void count(View view, int level, int[] counts) {
        if (view == null) {
            return;
        }
        counts[0]++;
        if (view.isShown()) {
            counts[1]++;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null && ((TextView) view).getText().length() > 0) {
            counts[2]++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count(group.getChildAt(i), level + 1, counts);
            }
        }
    }
}
