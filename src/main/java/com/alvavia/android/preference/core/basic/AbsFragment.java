/*
 * Base fragment that mirrors AbsActivity. onCreate caches the host activity and builds the
 * presenter. onCreateView inflates the subclass layout and calls initContentView. onViewCreated
 * calls initData only for the first view this instance creates. Close and result helpers delegate
 * to the host, so it must be an AbsActivity. PageView callbacks use the host as context, and
 * onDestroy detaches the presenter.
 */
package com.alvavia.android.preference.core.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.android.uikit.view.b_2;

public abstract class AbsFragment<P extends AbsPresenter> extends LazMainTabFragment implements PageView {
    /**
     * Stays true until the first onViewCreated, so a recreated view does not run initData again.
     */
    private boolean firstLoadData = true;
    /**
     * Set by a cast in onCreate; a host that is not an AbsActivity throws ClassCastException
     * there.
     */
    protected AbsActivity context;
    protected P mPresenter;
    protected View contentView;

    protected b_2 loadingDialog;

    /**
     * Returns null until onCreateView has inflated a layout, and always when getLayoutResId
     * returns -1.
     */
    protected <T extends View> T findViewById(@IdRes int viewId) {
        if (contentView != null) {
            return contentView.findViewById(viewId);
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (AbsActivity) getActivity();
        mPresenter = newPresenter(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        // -1 means no layout of its own, and the parent class builds the view.
        if (layoutResId != -1) {
            contentView = inflater.inflate(layoutResId, container, false);
            // Called after contentView is assigned, so findViewById already works inside it.
            initContentView();
            return contentView;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (firstLoadData) {
            initData();
        }
        firstLoadData = false;
    }

    protected abstract P newPresenter(Bundle savedInstanceState);

    @Override
    protected abstract int getLayoutResId();

    @Override
    public abstract String getPageName();

    @Override
    public abstract String getPageSpmB();

    protected abstract void initContentView();

    protected abstract void initData();

    public void close() {
        context.close();
    }

    public void closeWithResultCancel() {
        context.closeWithResultCancel();
    }

    /**
     * Not called by the framework; it finishes the host with RESULT_CANCELED through the host's
     * back handling.
     */
    public void onBackPressed() {
        context.onBackPressed();
    }

    public void closeWithResultOk() {
        context.closeWithResultOk();

    }

    public void closeWithResultOk(Bundle bundle) {
        context.closeWithResultOk(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public Context getViewContext() {
        // Null before onCreate has run.
        return context;
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastBuilder toastBuilder = new ToastBuilder();
            toastBuilder.setMessage(msg);
            toastBuilder.build(context).show(null);
        }
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new b_2(getViewContext());
        }
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AbsActivity forwards its results here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
