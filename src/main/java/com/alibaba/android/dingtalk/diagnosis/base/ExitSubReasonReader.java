/*
 * Reads the exit sub-reason from an ApplicationExitInfo by reflection on a private field, caching
 * the Field in static state after the first successful lookup. A missing field sets a flag that
 * keeps every later call returning 0, and a failed read also yields 0.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.ApplicationExitInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog;

import java.lang.reflect.Field;

/**
 * Reads the hidden {@code mSubReason} field of {@link ApplicationExitInfo} via reflection.
 * Returns 0 if the field is unavailable or cannot be read.
 */
public final class ExitSubReasonReader {

    private static boolean subReasonLookupFailed = false;
    private static Field subReasonField;

    @RequiresApi(api = Build.VERSION_CODES.R)
    static int getSubReason(ApplicationExitInfo applicationExitInfo) {
        // Double-checked lookup: the outer test skips locking once the field is cached, and the
        // inner test stops two racing threads from both resolving it.
        if (subReasonField == null) {
            synchronized (ExitSubReasonReader.class) {
                if (subReasonField == null) {
                    Class clazz = ApplicationExitInfo.class;
                    try {
                        subReasonField = clazz.getDeclaredField("mSubReason");
                        subReasonField.setAccessible(true);
                    } catch (NoSuchFieldException exp) {
                        DiagnosisLog.warning(exp.getLocalizedMessage());
                        subReasonLookupFailed = true;
                    }
                }
            }
        }
        if (!subReasonLookupFailed && subReasonField != null) {
            try {
                return (int) subReasonField.get(applicationExitInfo);
            } catch (IllegalAccessException | NullPointerException exp) {
                DiagnosisLog.error(exp.getLocalizedMessage(), exp);
            }
        }
        return 0;
    }
}
