package com.youku.asyncview.core;

import android.view.View;

import com.youku.asyncview.IViewCreator;

import java.io.Serializable;
import java.util.List;

/**
 * Async View Memory Manager
 */
public interface IMemoryManager extends Serializable {
    /**
     * 回收指定 id 的 AsyncView
     */
    void gcAsyncViews(int id);

    /**
     * 回收所有的 AsyncView
     */
    void gcAllAsyncViews();

    /**
     * 回收所有的已经过使用的 AsyncView
     */
    void recyclerAllAsyncViews();

    /**
     * 回收指定类型的 View
     */
    void recyclerAsyncView(int id, View view);

    /**
     * 回收指定类型的一组 View
     */
    void recyclerAsyncView(int id, List<View> views);

    /**
     * 回收指定 groupName 的 View
     */
    void recyclerGroupAsyncViews(String groupName);

    /**
     * 设置默认的 ViewCreator
     */
    void setDefaultViewCreator(IViewCreator creator);
}
