/*
 * Holds preloaded data only when it comes from the cache. setData keeps Cache-typed data, and the
 * getters return that data and the Cache type while it is present. isAvailable also turns false
 * once setInvoked has been called.
 */
package com.zalnotra.android.homepage.main.preload.strategy;

import com.zalnotra.android.homepage.main.preload.IPreLoader;

public class LocalDataStrategy0803<T> implements IStrategy<T>{

    private volatile T data;
    private volatile boolean invoked = false;
    private volatile boolean hasData;


    public final boolean isAvailable(){
        return data != null && !invoked && hasData;
    }

    @Override
    public T getAvailableData(){
        return hasData && data != null ? data : null;
    }

    @Override
    public IPreLoader.Type getAvailableDataType() {
        return hasData && data != null ? IPreLoader.Type.Cache : null;
    }

    @Override
    public void setData(T data , IPreLoader.Type type){
        // Data of any other type is ignored, so earlier cached data stays.
        if (type == IPreLoader.Type.Cache){
            this.data = data;
            hasData = true;
        }
    }

    @Override
    public void setInvoked() {
        invoked = true;
    }

}
