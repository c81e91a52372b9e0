/*
 * Evaluates each parsed sub-expression of a @decode(...) operator through the context, joins the
 * non-null results in order, and URL-decodes the joined text with IntentUtils.urlDecode.
 */
package com.zalnotra.android.compat.schedule.parser.oper;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.CalculContext;
import com.zalnotra.android.utils.IntentUtils;

/**
 *  decode()
 */
public final class DecodeOperator extends Operator {
    /**
     * <p>流程：获取string，decode字符串</p>
     */
    @Override
    public final String execute(CalculContext context) {
        try {
            // An operator parsed from "@decode()", or from content that failed to parse, has no
            // list and yields null.
            if (this.subExpressions == null || this.subExpressions.isEmpty()) {
                return null;
            }
            StringBuffer result = new StringBuffer();

            for (Object subExprObject : this.subExpressions) { //计算每个子表达式并拼接
                // Entries may be parsed expressions or raw strings left by Operator.parse; both
                // kinds are handed to the context as they are.
                Object subExprResult = context.evaluate(subExprObject);
                if (subExprResult != null) {
                    result.append(subExprResult.toString());
                }
            }

            // Decoding runs once on the joined text, so an escape sequence split across two parts
            // still forms one sequence here.
            return IntentUtils.urlDecode(result.toString());
        } catch (Throwable e) {
            // Any failure during evaluation or decoding is logged and reported as event 2210, and
            // the method then returns null.
            AppLogger.error("LazSchedule.Operator", "decode params error", e);
            ScheduleMonitor.commitEvent("2210", "decode params error: " + e.getMessage());
        }
        return null;
    }
}
