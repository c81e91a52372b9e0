/*
 * Contract between a SilkRoad engine and the page that renders its components of type C.
 * Implementations store the context and engine in bindContext, and the other callbacks depend on
 * them. The remaining callbacks report request progress to the page, along with loading, errors,
 * toasts and refreshed component lists.
 */
package com.zaldelio.android.silkroad.core.view;

import android.content.Context;
import android.view.View;

import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;

import java.util.List;

public interface SilkRoadPageView<C> {
    /**
     * 将context传递给view
     */
    void bindContext(Context context, View rootView, SilkRoadEngine engine);

    void onPageReady();

    /**
     * 返回xml布局id
     */
    int getContentView();

    /**
     * 将最新的组件列表刷新到页面
     */
    void refreshPageBody(List<C> components);

    void showLoading();

    /**
     * Called after the page request went out; no view reacts to it so far.
     */
    default void onRequestSent() {
    }

    void dismissLoading();


    /**
     * 显示错误态
     */
    void showError(String errorCode, String errorMessage, String action, String api, String eagleEyeTraceId);


    void onResume();

    void onDestroy();

    void showToast(LazToastComponent component);

}
