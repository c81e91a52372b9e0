/*
 * Plain holder implementing Chain: keeps one data value, which setData replaces and getData
 * returns.
 */
package com.zalnotra.android.malacca.aop;

public class RealInterceptorChain<T,R> implements Chain<T,R> {
    // 数据
    private T data;

    @Override
    public T getData() {
        return this.data;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }
}
