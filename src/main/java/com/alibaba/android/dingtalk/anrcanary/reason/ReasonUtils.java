/*
 * Static helpers used when building ANR reasons. They provide an arithmetic fold over mixed
 * numeric values, and formatters that reduce idle handlers and pending messages to "a|b|c" strings
 * of simplified class names. There are also two switches whose check runs once and is then cached
 * in static fields, and a call that forwards the signed-in account to analytics. The cached
 * switches are the only shared state.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.ut.mini.UTAnalytics;

public final class ReasonUtils {
    /**
     * Null until the first isFulltraceEnabled call; after that, the first result is returned
     * without checking again, so later changes are not seen.
     */
    private static Boolean fulltraceSwitch = null;
    /**
     * Caches the first isApmOnline result in the same way.
     */
    private static Boolean apmOnline = null;

    // opType: 1 add, 2 subtract, 3 multiply, 4 divide, 5 remainder
    public static Number calculate(int opType, Object[] objArray) {
        // Folds the operands left to right with one operator: the first operand seeds the result
        // and each later one is combined into it. For example, opType 4 with long operands 20, 3,
        // 2 gives 20/3=6, then 6/2=3. A null or empty array, a zero divisor, and any thrown
        // failure all yield 0L. A thrown failure includes a non-numeric object met once double
        // mode is on.
        long longVal = 0L;
        try {
            if (objArray != null && objArray.length != 0) {
                double doubleResult = 0f;
                long longResult = 0L;
                // Once any operand is taken as a double, every later one is too, and the result is
                // returned as a Double.
                boolean isDouble = false;

                for (int index = 0, length = objArray.length; index < length; index++) {
                    Object obj = objArray[index];

                    double doubleOperand = 0f;
                    long longOperand = 0L;

                    if (obj instanceof String) {
                        String str = (String) obj;
                        if (isDouble || ChameleonDimens.isNumericString(str)) {
                            doubleOperand = ChameleonDimens.parseDoubleString(str);
                            isDouble = true;
                        } else {
                            // A string that fails both the numeric check and Long.parseLong counts
                            // as 0.
                            try {
                                longOperand = Long.parseLong(str);
                            } catch (Throwable th) {
                            }
                        }
                    } else if (isDouble || ChameleonDimens.isNumberType(obj)) {
                        isDouble = true;
                        doubleOperand = ((Number) obj).doubleValue();
                    } else {
                        // Objects that are neither strings nor recognized numbers contribute 0.
                        if ((obj instanceof Integer) || (obj instanceof Long)) {
                            longOperand = ((Number) obj).longValue();
                        }
                    }

                    if (isDouble) {
                        // Switching to double mode carries over the long result so far; a zero
                        // result needs no carry because doubleResult still holds 0 at that point.
                        if (longResult != 0) {
                            doubleResult = (double) longResult;
                            longResult = 0;
                        }
                        if (index == 0) {
                            doubleResult = doubleOperand;
                        } else if (opType != 1) {
                            if (opType != 2) {
                                if (opType != 3) {
                                    if (opType != 4) {
                                        if (opType == 5) {
                                            // A zero divisor ends the whole call with 0L, even in
                                            // double mode.
                                            if (doubleOperand == 0) {
                                                return longVal;
                                            }
                                            doubleResult %= doubleOperand;
                                        }
                                    } else {
                                        if (doubleOperand == 0) {
                                            return longVal;
                                        }
                                        doubleResult /= doubleOperand;
                                    }
                                } else {
                                    doubleResult *= doubleOperand;
                                }
                            } else {
                                doubleResult -= doubleOperand;
                            }
                        } else {
                            doubleResult += doubleOperand;
                        }
                    } else if (index == 0) {
                        longResult = longOperand;
                    } else if (opType != 1) {
                        if (opType != 2) {
                            if (opType != 3) {
                                if (opType != 4) {
                                    if (opType == 5) {
                                        if (longOperand == 0) {
                                            return longVal;
                                        }
                                        longResult %= longOperand;
                                    }
                                } else {
                                    if (longOperand == 0) {
                                        return longVal;
                                    }
                                    longResult /= longOperand;
                                }
                            } else {
                                longResult *= longOperand;
                            }
                        } else {
                            longResult -= longOperand;
                        }
                    } else {
                        longResult += longOperand;
                    }

                    // An infinite double result is reported as 0.0.
                    if (isDouble) {
                        if (doubleResult == Double.POSITIVE_INFINITY || doubleResult == Double.NEGATIVE_INFINITY
                                || Double.NaN == doubleResult) {
                            return 0.0;
                        }
                    }
                }

                return isDouble ? Double.valueOf(doubleResult) : Long.valueOf(longResult);
            }
        } catch (Throwable th) {
        }
        return longVal;
    }

    /**
     * Formats an idle handler description; "fakeIdle" is returned as is,
     * "IdleHandler:" entries as the simplified class name.
     */
    public static String formatIdleHandler(String description) {
        if (TextUtils.isEmpty(description)) {
            return "";
        } else if ("fakeIdle".equals(description)) {
            return description;
        } else if (description.startsWith("IdleHandler:")) {
            // "IdleHandler:" is 12 characters, so "IdleHandler:com.a.B" passes "com.a.B" to
            // simplifyClassName.
            return ACUtils.simplifyClassName(description.substring(12));
        }
        // Any other description becomes paren|brace|colon; ThreadDescriptor supplies "null", or
        // "0" for the colon part, where a part cannot be found.
        ThreadDescriptor descriptor = new ThreadDescriptor(description);
        return ACUtils.simplifyClassName(descriptor.getParenText()) + "|" +
                ACUtils.simplifyClassName(descriptor.getBraceText()) + "|" +
                descriptor.getColonText();
    }

    /**
     * The check on the fixed path runs only on the first call; later calls return the cached
     * value.
     */
    public static boolean isFulltraceEnabled() {
        if (fulltraceSwitch != null) {
            return fulltraceSwitch;
        }
        boolean b = android.taobao.windvane.extra.uc.d_2.b("/data/local/tmp/.com_taobao_taobao_fulltrace_switcher");
        fulltraceSwitch = new Boolean(b);
        return b;
    }

    public static boolean isApmOnline() {
        if (apmOnline != null) {
            return apmOnline;
        }
        // Same run-once caching as isFulltraceEnabled, with its own path and field.
        boolean fileExists = android.taobao.windvane.extra.uc.d_2.b("/data/local/tmp/.apm_online");
        apmOnline = new Boolean(fileExists);
        return fileExists;
    }

    /**
     * Format:
     * handlerClass|callbackClass|messageWhat
     */
    public static String describeTask(PendingTaskInfo task) {
        // Returns "" when there is no target, no callback and what is 0. Otherwise a missing
        // target or callback shows as "null", and a missing message copy counts as what 0.
        Handler target = task.getTargetObj();
        Runnable callback = task.getCallbackObj();
        Message msg = task.getCopyMessageObj();
        int what = msg == null ? 0 : msg.what;
        if (target == null && callback == null && what == 0) {
            return "";
        }
        String targetClass = target == null ? "null" : ACUtils.simplifyClassName(target.getClass().getName());
        String callbackClass = callback != null ? ACUtils.simplifyClassName(callback.getClass().getName()) : "null";
        return targetClass + "|" + callbackClass + "|" + what;
    }

    /**
     * Sends the account only when the id is non-empty, with a null email sent as "". Any exception
     * from the provider or the analytics call is swallowed.
     */
    public static void updateUserAccount2() {
        try {
            String id = LazAccountProvider.getInstance().getId();
            String email = LazAccountProvider.getInstance().getEmail();
            if (!TextUtils.isEmpty(id)) {
                if (email == null) {
                    email = "";
                }
                UTAnalytics.getInstance().updateUserAccount(email, id);
            }
        } catch (Exception e) {
        }
    }
}
