/*
 * Gives parsed operators and expressions access to the target URL and launch intent while they are
 * evaluated. evaluate hands an Operator or LazScheduleExpression this context and returns its
 * result; any other value is returned as a literal.
 */
package com.zalnotra.android.compat.schedule.parser;

import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;
import com.zalnotra.android.compat.schedule.parser.oper.Operator;

public final class CalculContext {

    private CalculParams params;

    public CalculContext(CalculParams params) {
        this.params = params;
    }

    public Object evaluate(Object v) {
        if (v instanceof Operator) {
            return ((Operator) v).execute(this);
        }
        if (v instanceof LazScheduleExpression) {
            return ((LazScheduleExpression) v).evaluate(this);
        }
        return v;
    }

    /**
     * @return target uri, nullable
     */
    public Uri getUri() {
        if (null == params) {
            return null;
        }
        // The URI is parsed on first use and cached in params. If parsing throws, event 2212 is
        // reported, null is returned, and the next call tries again.
        if (null == params.uri) {
            try {
                params.uri = Uri.parse(params.targetUrl);
            } catch (Throwable e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("LazSchedule.Calculator",
                        com.ali.ha.fulltrace.a_2.a("calculate url error, url=").append(params.targetUrl).toString(), e);
                ScheduleMonitor.commitEvent("2212", "calculate url error: " + e.getMessage());
            }
        }
        return params.uri;
    }

    /**
     * @return launch intent
     */
    public Intent getIntent() {
        return null != params ? params.intent : null;
    }

}
