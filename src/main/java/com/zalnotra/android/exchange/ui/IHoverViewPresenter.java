/*
 * Contract for creating the floating view, releasing it for a matching context, and launching the
 * third-party app, returning whether it started.
 */
package com.zalnotra.android.exchange.ui;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zalnotra.android.exchange.mtop.vo.TrafficInfo;

/**
 * 浮窗Presenter领域模型，负责创建销毁和点击的回调
 */
public interface IHoverViewPresenter {

    void createHoverView(Context context, TrafficInfo trafficInfo);

    //关闭窗口
    void release(@Nullable Context context);

    //跳转三方直链逻辑
    boolean directToThirdApp(Context context);

}
