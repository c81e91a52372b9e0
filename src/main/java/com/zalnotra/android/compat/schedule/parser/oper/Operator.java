/*
 * Parses operator strings into executable operator objects; @decode(...) is the only form
 * recognized. parse checks the prefix, strips it and the final character, and splits the middle on
 * commas. It turns each part into a LazScheduleExpression when one of its factories accepts it,
 * and otherwise keeps the raw string. The resulting list is stored on the operator for execute to
 * evaluate later; parse errors are logged and reported as event 2211, and the list stays unset.
 */
package com.zalnotra.android.compat.schedule.parser.oper;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.compat.schedule.monitor.ScheduleMonitor;
import com.zalnotra.android.compat.schedule.parser.CalculContext;
import com.zalnotra.android.compat.schedule.parser.expr.LazScheduleExpression;

import java.util.ArrayList;

/**
 * Operator目前就：@decode(xxx,xxx)是个列表
 * @decode(@utabtest.laz_richart.android_item_price,@utabtest.laz_richart.android_item_price,@utabtest.laz_richart.android_item_price,@utabtest.laz_richart.android_item_price)
 */
public abstract class Operator {
    /**
     * Holds parsed expressions and raw strings in source order; stays null when parsing found
     * nothing.
     */
    ArrayList subExpressions;

    /**
     * 执行计算运算符表达式
     * 
     * @param context 执行的上下文
     */
    public abstract String execute(CalculContext context);

    /**
     * <p>解析字符串生成operator表达式</p>
     * @param operatorExpression：必须是(,)原子表达式中间拼接
     */
    public static DecodeOperator parse(String operatorExpression) {
        if (TextUtils.isEmpty(operatorExpression)) {
            return null;
        }

        // Any input that does not start with "@decode(" returns null.
        DecodeOperator result = null;

        // 解析 operator
        if (operatorExpression.startsWith("@decode(")) { //@decode(原子表达式x)
            result = new DecodeOperator();
        }

        if (result != null) {
            try {
                String prefix = "@decode(";
                int prefixLength = prefix.length();
                //expressionsListString不会包含prefix与suffix
                String expressionsListString = operatorExpression.substring(prefixLength, operatorExpression.length() - 1);
                if (!TextUtils.isEmpty(expressionsListString)) {
                    // Splitting on every comma means a sub-expression cannot contain a comma, and
                    // String.split drops trailing empty parts.
                    String[] subExpressionStrs = expressionsListString.split(",");
                    if (subExpressionStrs != null && subExpressionStrs.length != 0) {
                        ArrayList subExpressionsList = new ArrayList(
                                subExpressionStrs.length);

                        for (String subExpressionStr : subExpressionStrs) {
                            // A part that no factory accepts, such as "x", stays a plain string so
                            // it still takes part in the decode.
                            Object subExpression = subExpressionStr;
                            LazScheduleExpression subExpressionCache = LazScheduleExpression.parse(subExpressionStr);
                            if (subExpressionCache != null) {
                                subExpression = subExpressionCache;
                            }
                            subExpressionsList.add(subExpression);
                        }

                        result.subExpressions = subExpressionsList;
                    }
                }
            } catch (Throwable e) {
                AppLogger.error("LazSchedule.Operator", "parSubExpresstions error", e);
                ScheduleMonitor.commitEvent("2211", "parSubExpresstions error: " + e.getMessage());
            }
        }

        return result;
    }
}
