// Stands in for com.alibaba.netspeed.network.a_2 of an outside SDK. b does what ErrorReporter.appendAndLog does.
package com.alibaba.netspeed.network;

public class a_2 {
    public a_2() {
    }

    /** Appends the value to the message and logs the message under the tag. */
    public static void b(StringBuilder builder, boolean value, String tag) {
        builder.append(value);
        android.util.Log.i(tag == null ? "netspeed" : tag, builder.toString());
    }
}
