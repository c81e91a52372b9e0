package com.zalnotra.android.homepage.main.preload.strategy;

import com.zalnotra.android.homepage.main.preload.IPreLoader;

/**
 * Supplies preloaded data only while the implementation still accepts it; callers must handle a
 * null result.
 */
public interface IStrategy<T>{

    /**
     * return data if this strategy use you, otherwise null
     */
    T getAvailableData();

    /**
     * return data type if this strategy use you, otherwise null
     */
    IPreLoader.Type getAvailableDataType();

    /**
     * set data to this strategy, but you can select whether use you or not
     */
    void setData(T data, IPreLoader.Type type);

    /**
     * set has been invoked, this strategy would not use again
     */
    void setInvoked();
}
