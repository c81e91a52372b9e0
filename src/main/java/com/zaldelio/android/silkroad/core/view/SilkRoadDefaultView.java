/*
 * Concrete page that shows components in a vertical RecyclerView and asks the engine for more
 * items when the list reaches the bottom. bindContext looks up the recycler and retry views in the
 * root view, so the root must be inflated from the layout that getContentView names. Data flows
 * from refreshPageBody into the DxRecyclerAdapter, and errors go to the retry layout.
 */
package com.zaldelio.android.silkroad.core.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.dinamic.adapter.DxRecyclerAdapter;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;

import java.util.List;

public final class SilkRoadDefaultView extends SilkRoadBasePageView {
    protected RecyclerView recyclerView;

    @Override
    public final void bindContext(Context context, View rootView, SilkRoadEngine engine) {
        // Super runs first so that context and engine are stored before the adapter and the
        // listeners use them.
        super.bindContext(context, rootView, engine);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_laz_shipping_tool);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.retryLayoutView = (RetryLayoutView) rootView.findViewById(R.id.retry_layout_view);
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the list pulls focus onto the RecyclerView itself and clears it from
                // any focused child.
                SilkRoadDefaultView.this.recyclerView.requestFocus();
                if (SilkRoadDefaultView.this.recyclerView.getFocusedChild() != null) {
                    SilkRoadDefaultView.this.recyclerView.getFocusedChild().clearFocus();
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls normally.
                return false;
            }
        });
        this.adapter = new DxRecyclerAdapter(context, (NormalSilkRoadEngine) engine);
        this.recyclerView.setAdapter(this.adapter);
        // Load-more is attached after the adapter has been set.
        this.recyclerView.addOnScrollListener(new SilkRoadLoadMoreListener(this));
    }

    @Override
    public final void setupTitleBar() {
        // The title text comes from a string resource and is applied through the engine's
        // lifecycle object.
        getSilkRoadEngine().getLifeCycle().setTitleBar(this.context.getString(R.string.google_client_id));
    }

    @Override
    public final void refreshPageBody(List components) {
        // Ignored before bindContext has created the adapter or when the list is null; the size is
        // logged before the list is handed to the adapter.
        if (this.adapter != null && components != null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("SilkRoadDefaultView",
                    com.ali.ha.fulltrace.a_2.a("refreshPageBody:").append(components.size()).toString());
            this.adapter.setData(components);
        }
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onPageReady() {
        setupTitleBar();
    }

    @Override
    public final int getContentView() {
        return R.layout.mrv_activity_silkroad_normal;
    }

    @Override
    public final AbsSilkRoadPresenter getSilkRoadPresenter() {
        // Throws ClassCastException if the engine's presenter is not a SilkRoadPresenter.
        return (SilkRoadPresenter) getSilkRoadEngine().getPresenter();
    }

    @Override
    public final void showError(String errorCode, String errorMessage, String action, String api, String eagleEyeTraceId) {
        // Needs bindContext to have found the retry view; errorCode and errorMessage from the
        // arguments go into the ErrorInfo that is shown.
        this.retryLayoutView.showError(new ErrorInfo(null, errorMessage, "action", true, errorCode, "api", "eagleEyeTraceId", true));
    }


}
