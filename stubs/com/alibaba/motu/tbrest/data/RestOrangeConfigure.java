// Stands in for com.alibaba.motu.tbrest.data.RestOrangeConfigure of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.data;

public class RestOrangeConfigure {
    public RestOrangeConfigure() {
    }
}
