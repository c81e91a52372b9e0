/*
 * Defines the lifecycle of an edit panel tied to one main view: prepare views and data, show a
 * mode by type, then hide or destroy.
 */
package com.zalnotra.android.videoproduction.features.connector;

import android.os.Bundle;

public interface IConnector {

    /**
     * 根据类型展示不同的视图
     */
    void show(int type);

    /**
     * 初始化数据
     */
    void initData(Bundle data);

    /**
     * 初始化视图
     */
    void initView();

    /**
     * 主控件id
     */
    int mainId();

    /**
     * 隐藏视图
     */
    void hide();

    /**
     * 移除控件
     */
    void destroy();

}
