package com.taobao.android.behavix.status;

// Stands in for com.taobao.android.behavix.status.c_2 of the BehaviX user-behaviour SDK, which the first commit uses but does not hold.
public class c_2 {
    public c_2() {
    }
}
