/*
 * Unchecked exception for diagnosis setup errors; DiagnosisUtils.init throws it when no
 * Application can be found from the context.
 */
package com.alibaba.android.dingtalk.diagnosis.utils;

public class DiagnosisException extends RuntimeException {
    public DiagnosisException() {
    }

    public DiagnosisException(String message) {
        super(message);
    }

    public DiagnosisException(String message, Throwable cause) {
        super(message, cause);
    }

    public DiagnosisException(Throwable cause) {
        super(cause);
    }
}
