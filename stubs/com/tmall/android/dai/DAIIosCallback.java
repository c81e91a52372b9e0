// Stands in for com.tmall.android.dai.DAIIosCallback of an outside SDK, which the first commit uses but does not hold.
package com.tmall.android.dai;

public class DAIIosCallback {
    public DAIIosCallback() {
    }
}
