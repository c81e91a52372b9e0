// Stands in for com.taobao.highway.storage.a_2 of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway.storage;

public class a_2 {
    public a_2() {
    }
}
