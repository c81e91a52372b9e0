// Stand-in for Dinamic's constants (obfuscated b_2): a marks "no value".
package com.taobao.android.dinamic;

public final class b_2 {
    public static final Object a = new Object();

    private b_2() {
    }
}
