/*
 * Footer view for page loading. It inflates the list footer, owns a non-cancelable loading dialog
 * whose back key finishes the activity, and forwards footer taps to the presenter. setVisibility
 * toggles the footer together with the dialog, while showLoading only hides the tip text.
 */
package com.zalnotra.android.search.srp.footer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotra.android.uikit.view.LoadingDialog;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.loading.page.PageLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.page.PageLoadingView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

/**
 * 翻页加载View
 *
 */
public class LasSrpPageLoadingView extends BaseWidgetView<FrameLayout, PageLoadingPresenter>
                                          implements PageLoadingView {

  /**
   * Factory that builds a fresh view; its Void argument is not used.
   */
  public static final Creator<Void, LasSrpPageLoadingView> CREATOR =
      new Creator<Void, LasSrpPageLoadingView>() {
        @NonNull
        @Override
        public final LasSrpPageLoadingView create(Void context) {
          return new LasSrpPageLoadingView();
        }
      };

  @Override
  public final void showLoading() {
    loadTipsView.setVisibility(View.INVISIBLE);
  }

  @Override
  public FrameLayout getView() {
    return contentView;
  }

  @Override
  public final Object createView(Activity context, ViewGroup parent) {
    contentView = (FrameLayout) LayoutInflater.from(context)
        .inflate(R.layout.las_list_footer, parent, false);
    // The height override needs layout params, which exist because the layout was inflated against
    // the parent without attaching.
    contentView.getLayoutParams().height = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.portraitSize;

    loadingDialog = new LoadingDialog(context);
    loadingDialog.setCancelable(false);
    loadingDialog.setOnKeyListener(new LoadingDialogKeyListener(this, context));
    loadingDialog.setOnShowListener(new LoadingDialogShowListener(this));

    loadTipsView = contentView.findViewById(R.id.load_tips);
    contentView.setOnClickListener(new LoadingClickListener(this));

    return contentView;
  }

  @Override
  public void setVisibility(final boolean visible) {
    if (contentView != null) {
      // The change is posted to the view's queue and so runs later. By then the activity may be
      // finishing, which is why the view and activity are checked again inside.
      contentView.post(new Runnable() {
        @Override
        public void run() {
          if (contentView != null
              && contentView.getContext() instanceof Activity
              && !((Activity) contentView.getContext()).isFinishing()) {
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);

            // Because of the check above, the dialog is shown or dismissed only while the footer's
            // activity is still running.
            if(visible){
              loadingDialog.show();
            }else{
              loadingDialog.dismiss();
            }
          }
        }
      });
    }
  }

  /** 这个View */
  private FrameLayout contentView;
  /** 加载提示语 */
  private TextView loadTipsView;

  /** loading */
  LoadingDialog loadingDialog;

}
