package com.alibaba.android.newsharedpreferences;

// Stands in for com.alibaba.android.newsharedpreferences.c_2 of an outside SDK, which the first commit uses but does not hold.
public class c_2 {
    public c_2() {
    }
}
