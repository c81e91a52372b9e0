package com.taobao.message.ripple.constant;

/**
 * Holds the nested types that callers name as RippleMonitorConstants.X.
 */
public final class RippleMonitorConstants {
    private RippleMonitorConstants() {
    }

    /**
     * Kinds of database operation used as monitor tags.
     */
    public enum CURDType {
        /**
         * Names and order are part of each value; renaming or reordering changes name() and
         * ordinal().
         */
        INSERT,
        DELETE,
        UPDATE,
        REPLACE,
        RAWQUERY,
        QUERY,
        COMPILESTATEMENG,
        INSERTBATCH,
        UPDATEBATCH,
        DELETEBATCH;

    }
}
