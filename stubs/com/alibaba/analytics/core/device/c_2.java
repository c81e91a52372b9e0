// Stand-in for the analytics SDK's device/report helper (named c_2 by its callers):
// c(module, code, message, args) records an alarm failure with AppMonitor; l() makes a new page
// session id; w(reader) reads all the text; z() tells whether the CEM subscription check is off
// (it is not, here); r() tells whether the device is fit for heavy effects (it is, here).
package com.alibaba.analytics.core.device;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.UUID;

public class c_2 {

    public static void c(String module, String code, String message, Map<String, ?> args) {
        AppMonitor.Alarm.commitFail(module, code, args == null ? null : String.valueOf(args), code, message);
    }

    public static String l() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String w(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) > 0) {
            sb.append(buffer, 0, n);
        }
        reader.close();
        return sb.toString();
    }

    public static boolean r() {
        return true;
    }

    public static boolean z() {
        return false;
    }
}
