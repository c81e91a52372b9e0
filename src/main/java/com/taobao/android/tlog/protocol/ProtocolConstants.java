package com.taobao.android.tlog.protocol;

public final class ProtocolConstants {
    /**
     * Boxed Integer: compare with equals(), because == tests identity, not value.
     */
    public final static Integer ONE = 1;

    /**
     * The protocol version written into each log upload body.
     */
    public final static String VERSION = "1.0";
}
