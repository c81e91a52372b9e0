// Stands in for com.taobao.android.pissarro.util.Constants of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.util;

public class Constants {
    public Constants() {
    }

    public static class Statictis {
    }
}
