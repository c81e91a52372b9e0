/*
 * Builds one space-separated warning line from the module, adding each optional field only when it
 * is set, and passes the throwable to Log.w so its stack trace is printed with the line.
 */
package com.alibaba.motu.crashreportadapter;

import android.content.Context;
import android.util.Log;

import com.alibaba.motu.crashreportadapter.utils.BusinessTypeUtils;

/*
 * Missing class of the crash-report adapter SDK, named com.alibaba.motu.crashreportadapter.c_2 by its
 * callers (it takes the project's AdapterExceptionModule). a(context, module) reports a handled
 * exception. There is no crash-report service here: the report goes to the device log under the tag
 * "CrashReportAdapter", with its business type, code, detail and arguments; a module without code or
 * business type is dropped.
 */
public class c_2 {

    static final String TAG = "CrashReportAdapter";

    public c_2() {
    }

    public static void a(Context context, AdapterExceptionModule module) {
        if (module == null) {
            return;
        }
        // The business type is derived from the module by BusinessTypeUtils; a null there ends the
        // report just as a null code does.
        String businessType = BusinessTypeUtils.getBusinessTypeName(module);
        if (businessType == null || module.exceptionCode == null) {
            return;
        }
        // Example: business X, code E1 and detail "bad", with nothing else set, give "business=X
        // code=E1 detail=bad".
        StringBuilder text = new StringBuilder();
        text.append("business=").append(businessType)
                .append(" code=").append(module.exceptionCode);
        if (module.aggregationType != null) {
            text.append(" aggregation=").append(module.aggregationType);
        }
        if (module.exceptionDetail != null) {
            text.append(" detail=").append(module.exceptionDetail);
        }
        if (module.exceptionVersion != null) {
            text.append(" version=").append(module.exceptionVersion);
        }
        if (module.exceptionArgs != null && !module.exceptionArgs.isEmpty()) {
            // The arguments are printed through the map's own toString, such as {k=v}; only the
            // thread's name is logged, not the thread itself.
            text.append(" args=").append(module.exceptionArgs);
        }
        if (module.thread != null) {
            text.append(" thread=").append(module.thread.getName());
        }
        Log.w(TAG, text.toString(), module.throwable);
    }
}
