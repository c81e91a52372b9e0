package com.taobao.android.pissarro.util;

// Stands in for com.taobao.android.pissarro.util.Constants of the Pissarro photo picker SDK, which the first commit uses but does not hold.
public class Constants {
    public Constants() {
    }

    public static class Statictis {
    }
}
