// Stands in for com.alibaba.motu.tbrest.utils.ZCacheUtils of the crash/REST report SDK, which the first commit uses but does not hold.
package com.alibaba.motu.tbrest.utils;

public class ZCacheUtils {
    public ZCacheUtils() {
    }
}
