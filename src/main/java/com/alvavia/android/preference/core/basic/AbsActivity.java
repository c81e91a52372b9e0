/*
 * Base activity for presenter-driven pages. onCreate runs in a fixed order: window hook, super,
 * data extraction, presenter creation, layout, toolbar, views, start. onDestroy detaches the
 * presenter. It implements the PageView toast and loading callbacks and maps close, back and
 * result helpers onto finish with a result code. Activity results are passed on to every fragment
 * in the support fragment manager.
 */
package com.alvavia.android.preference.core.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.uikit.view.b_2;

import java.util.List;

public abstract class AbsActivity<P extends AbsPresenter> extends LazActivity implements PageView {

  /**
   * Built before setContentView, so presenter construction cannot rely on views of this layout.
   */
  public P mPresenter;

  protected b_2 loadingDialog;

  protected void hackWindowAttribute() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate; it is the hook for window changes that must precede it.
    hackWindowAttribute();
    super.onCreate(savedInstanceState);
    extractData();
    // Runs after extractData, so the presenter can use extracted data.
    mPresenter = buildPresenter(savedInstanceState);
    setContentView(getLayoutResId());
    initToolbar();
    initViews();
    startProcess();
  }

  protected void extractData() {

  }

  protected void initToolbar() {
    if (useDefaultToolBar()) {
      toolbar.applyThemeColors();
      toolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.NEW_ARROW);
      toolbar.styleTitle();
      updateStatusToolBarWhiteBackgroundDarkForeground();
    }
  }

  @Override
  public boolean statusBarFullTransparent() {
    return true;
  }

  public abstract P buildPresenter(Bundle savedInstanceState);

  public abstract int getLayoutResId();

  public abstract void initViews();

  public abstract void startProcess();

  public void close() {
    finish();
  }

  public void closeWithResultCancel() {
    setResult(Activity.RESULT_CANCELED);
    close();
  }

  @Override
  public void onBackPressed() {
    // Back always finishes with RESULT_CANCELED.
    closeWithResultCancel();
  }

  public void closeWithResultOk() {
    closeWithResultOk(null);
  }

  public void closeWithResultOk(Bundle bundle) {
    // A null bundle sets RESULT_OK with no data intent; otherwise the extras travel in a new
    // Intent.
    if (bundle == null) {
      setResult(Activity.RESULT_OK);
    } else {
      Intent intent = new Intent();
      intent.putExtras(bundle);
      setResult(Activity.RESULT_OK, intent);
    }
    close();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mPresenter != null) {
      mPresenter.detachView();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public Context getViewContext() {
    return this;
  }

  @Override
  public String getPageName() {
    return null;
  }

  @Override
  public String getPageSpmB() {
    return null;
  }

  @Override
  public void showToast(String msg) {
    if (!TextUtils.isEmpty(msg)) {
      ToastBuilder toastBuilder = new ToastBuilder();
      toastBuilder.setMessage(msg);
      toastBuilder.build(this).show(null);
    }
  }

  @Override
  public void showLoading() {
    // Created once on first use and reused for later calls.
    if (loadingDialog == null) {
      loadingDialog = new b_2(getViewContext());
    }
    loadingDialog.show();
  }

  @Override
  public void dismissLoading() {
    // Dismisses only when the dialog exists and is showing, so calling this twice or before
    // showLoading does nothing.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every fragment currently held receives the result, not only the one that started the
    // request.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (int i = 0; i < fragments.size(); i++) {
      Fragment fragment = fragments.get(i);
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }
}
