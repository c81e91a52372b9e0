/*
 * Generic holder that carries a single value of type T through its getter and setter.
 */
package com.zalnotra.android.malacca.core;

import com.zalnotra.android.malacca.IContext;

public class Config<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public IContext getPageContext(){
        return null;
    }
}
