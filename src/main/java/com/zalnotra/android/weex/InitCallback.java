/*
 * Callback that receives an Integer result through onResult.
 */
package com.zalnotra.android.weex;

public interface InitCallback {

    void onResult(java.lang.Integer p0);
}
