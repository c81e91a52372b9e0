/*
 * Base fragment that mirrors AbsActivity for screens hosted inside it. onCreate captures the host
 * activity, runs extractData and builds the presenter, and onCreateView inflates the layout and
 * calls initContentView. onViewCreated calls initData once per instance. Loading and toasts are
 * handled locally, while close, result and back actions are passed to the host AbsActivity.
 */
package com.alvavia.android.login.core.basic;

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

import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.uikit.view.LoadingDialog;

public abstract class AbsFragment<T extends AbsPresenter> extends LazLoadingFragment implements IView {

  /**
   * The cast in onCreate means the fragment must be attached to an AbsActivity; any other host
   * makes onCreate throw ClassCastException.
   */
  protected AbsActivity context;
  protected T mPresenter;
  protected LoadingDialog loadingDialog;
  protected View contentView;
  private boolean firstLoadData = true;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // context is assigned before newPresenter because the AbsPresenter constructor calls
    // getViewContext to build its model and router.
    context = (AbsActivity) getActivity();
    extractData();
    mPresenter = newPresenter(savedInstanceState);
  }

  protected void extractData() {
    //Implemented by subclasses
  }

  /**
   * 构造Presenter实例
   */
  protected abstract T newPresenter(Bundle savedInstanceState);

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    int layoutResId = getLayoutResId();
    // -1 means no layout of its own: the superclass view is returned, contentView stays null and
    // initContentView is not called.
    if (layoutResId != -1) {
      contentView = inflater.inflate(layoutResId, container, false);
      // initContentView runs before the view is returned, so it always runs before onViewCreated
      // and initData.
      initContentView();
      return contentView;
    } else {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
  }

  @Override
  protected abstract int getLayoutResId();

  protected abstract void initContentView();

  protected abstract void initData();

  @Override
  public void showLoading() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(getViewContext());
    }
    // Unlike AbsActivity, show is called even if the dialog is already showing.
    loadingDialog.show();
  }

  @Override
  public void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public Context getViewContext() {
    return context;
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (mPresenter != null) {
      mPresenter.onActivityResult(requestCode, resultCode, data);
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mPresenter != null) {
      mPresenter.clearView();
    }
  }


  @Override
  public void close() {
    context.close();
  }

  @Override
  public void closeWithResultOk() {
    // Does nothing when there is no host or the fragment is no longer added.
    if (context != null && isAdded()) context.closeWithResultOk();
  }

  public void closeWithResultCancel() {
    context.closeWithResultCancel();
  }

  /**
   * 返回键被按下，调用{@code AbsActivity#onBackPressed()}
   */
  public void onBackPressed() {
    context.onBackPressed();
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mPresenter != null) {
      mPresenter.onSaveState();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // firstLoadData lives on the fragment instance, so when the same instance gets a new view,
    // such as on return from the back stack, initData is not called again.
    if (firstLoadData) initData();
    firstLoadData = false;
  }

  protected <T extends View> T findViewById(@IdRes int id) {
    // Searches only this fragment's inflated layout; returns null before onCreateView or when
    // getLayoutResId is -1.
    if (contentView != null) {
      return contentView.findViewById(id);
    }
    return null;
  }

  @Override
  public void showToast(String message) {
    if (!TextUtils.isEmpty(message)) {
      ToastBuilder toastBuilder = new ToastBuilder();
      toastBuilder.setMessage(message);
      toastBuilder.build(LazGlobal.application).show(null);
    }
  }
}
