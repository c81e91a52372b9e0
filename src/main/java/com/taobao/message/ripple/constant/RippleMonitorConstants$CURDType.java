package com.taobao.message.ripple.constant;

/**
 * Kinds of database operation used as monitor tags.
 */
public enum RippleMonitorConstants$CURDType {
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
