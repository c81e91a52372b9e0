// Stand-in for Dinamic's template download callback (obfuscated b_2).
package com.taobao.android.dinamic.tempate;

public interface b_2 {
    void a(DownloadResult result);
}
