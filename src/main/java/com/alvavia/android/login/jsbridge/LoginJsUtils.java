package com.alvavia.android.login.jsbridge;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;

public final class LoginJsUtils {

    public static String appendLong(String preStr, long value) {
        return preStr + value;
    }

    public static void logThrowable(Throwable t, StringBuilder sb, String tag) {
        sb.append(t.getMessage());
        a_2.e(tag, sb.toString());
    }


}
