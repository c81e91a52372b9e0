// Stand-in for DinamicX's default remote-settings adapter (obfuscated j_2): no settings.
package com.taobao.android.dinamicx;

public class j_2 {
    public j_2() {
    }
}
