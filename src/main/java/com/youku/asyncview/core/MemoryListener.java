package com.youku.asyncview.core;

/**
 * 内存监听器
 */
public interface MemoryListener {

}
