/*
 * Holds nested types only, and the private constructor keeps the class from being instantiated.
 */
package com.taobao.message.kit.util;

/**
 * Holds the nested types that callers name as AppOpsUtil.X.
 */
public final class AppOpsUtil {
    private AppOpsUtil() {
    }

    /**
     * Each constant carries a fixed string that both toString and type return, e.g. NOT_ALLOWED
     * gives "notAllowed".
     */
    public enum OptionCheckResult {
        ALLOWED("allowed"),
        NOT_ALLOWED("notAllowed"),
        UNKNOW("unknow"),;

        private String type;

        private OptionCheckResult(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return this.type.toString();
        }

        public String type() {
            return this.type;
        }
    }
}
