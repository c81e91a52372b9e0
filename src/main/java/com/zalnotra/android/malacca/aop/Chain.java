package com.zalnotra.android.malacca.aop;

/**
 * 责任链
 * @param <T> 责任链存储数据的类型
 */
public interface Chain<T,R> {
    // 获取数据
    T getData();
    // 设置数据
    void setData(T data);
}
