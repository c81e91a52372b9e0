// Stands in for com.taobao.android.behavix.status.c_2 of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.status;

public class c_2 {
    public c_2() {
    }
}
