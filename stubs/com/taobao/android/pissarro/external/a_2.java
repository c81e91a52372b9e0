// Stands in for com.taobao.android.pissarro.external.a_2 of the Pissarro photo picker SDK.
package com.taobao.android.pissarro.external;

/** The picker's result callback: the picked images, or a cancel. */
public interface a_2 {
    void onCancel();

    void onComplete(java.util.List<Image> images);
}
