/*
 * Lists the states of a span cache entry, each with an int code. fromInt maps 0 to 4 back to their
 * states and maps any other value, including -1, to ERROR. The is* checks compare codes.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

public enum SpanMetaStatus {
    INIT(0),
    DOWNLOADING(1),
    COMPLETE(2),
    REMOVING(3),
    REMOVED(4),
    ERROR(-1)
    ;

    int mValue;

    SpanMetaStatus(int value) {
        if (value <= 0 && value >= 4) mValue = -1;
        mValue = value;
    }

    public static SpanMetaStatus fromInt(int value) {
        switch(value) {
            case 0:
                return INIT;
            case 1:
                return DOWNLOADING;
            case 2:
                return COMPLETE;
            case 3:
                return REMOVING;
            case 4:
                return REMOVED;
            default:
                return ERROR;
        }
    }

    /**
     * Returns the code given in the constant's declaration, for example 2 for COMPLETE.
     */
    public int getValue() {
        return mValue;
    }

    public boolean isInit() {
        return mValue == INIT.getValue();
    }

    public boolean isComplete() {
        return mValue == COMPLETE.getValue();
    }

    public boolean isError() {
        return mValue == ERROR.getValue();
    }
}
