// Stand-in for DinamicX's IDXConfigInterface: DinamicX's remote settings.
package com.taobao.android.dinamicx.config;

public interface IDXConfigInterface {
    /** a setting's value */
    String a();

    /** clears cached settings */
    void b();
}
