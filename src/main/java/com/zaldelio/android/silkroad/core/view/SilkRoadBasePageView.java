/*
 * Common base for list-style pages running on the normal SilkRoad engine. bindContext must run
 * first: it stores the context, casts the engine to NormalSilkRoadEngine and takes the typed
 * presenter from it, and the loading and toast paths depend on that context. A single loading
 * dialog is created lazily and reused, and both showing and dismissing it swallow any exception.
 * Error display, body refresh, destroy and the title bar are no-ops here for subclasses to fill.
 */
package com.zaldelio.android.silkroad.core.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.zaldelio.android.silkroad.core.component.SilkRoadComponent;
import com.zaldelio.android.silkroad.dinamic.adapter.DxRecyclerAdapter;
import com.zaldelio.android.silkroad.engine.AbsSilkRoadPresenter;
import com.zaldelio.android.silkroad.engine.NormalSilkRoadEngine;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;
import com.zaldelio.android.silkroad.ui.LoadingDialog;

import java.util.List;

public abstract class SilkRoadBasePageView<P extends AbsSilkRoadPresenter> implements SilkRoadPageView<SilkRoadComponent> {
    private LoadingDialog loadingDialog;
    protected DxRecyclerAdapter adapter;
    protected RetryLayoutView retryLayoutView;
    protected NormalSilkRoadEngine engine;
    protected Context context;
    protected P presenter;


    @Override
    public void showError(String errorCode, String errorMessage, String action, String api, String eagleEyeTraceId) {
        // left to subclass
    }

    @Override
    public void showLoading() {
        // A null context means bindContext has not run, so there is nothing to host the dialog.
        if(context == null){
            return;
        }
        // A finishing Activity can no longer show a window, so the dialog is skipped.
        if(context instanceof Activity && ((Activity) context).isFinishing()){
            return;
        }
        try {
            // The dialog is built on first use and reused by later calls.
            if (this.loadingDialog == null && this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(this.context);
            }
            this.loadingDialog.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void showToast(LazToastComponent toastComponent) {
        // A null component shows nothing; otherwise only its text is used.
        if (toastComponent != null) {
            ToastBuilder toastBuilder = new ToastBuilder();
            toastBuilder.setMessage(toastComponent.getText());
            toastBuilder.build(context).show(null);
        }
    }

    protected final Context getContext() {
        return this.context;
    }

    @Override
    public void bindContext(Context context, View rootView, SilkRoadEngine engine) {
        this.context = context;
        // Throws ClassCastException if the engine is not a NormalSilkRoadEngine; the presenter
        // cast is unchecked, so a wrong type only fails where P is used.
        this.engine = (NormalSilkRoadEngine) engine;
        this.presenter= (P) engine.getPresenter();
    }

    @Override
    public void onPageReady() {
        // Only sets up the title bar, which does nothing here unless a subclass overrides
        // setupTitleBar.
        setupTitleBar();
    }

    @Override
    public void refreshPageBody(List<SilkRoadComponent> components) {
        // left to subclass
    }

    @Override
    public void dismissLoading() {
        try {
            // Calling dismiss before any showLoading does nothing.
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // left to subclass
    }

    /**
     * Both container getters return null unless overridden, so callers must handle null.
     */
    public ViewGroup getStickBottomContainer() {
        return null;
    }

    public void setupTitleBar() {

    }

    public ViewGroup getTopContainer() {
        return null;
    }

    public NormalSilkRoadEngine getSilkRoadEngine() {
        return this.engine;
    }

    public abstract P getSilkRoadPresenter();
}
