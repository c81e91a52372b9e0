/*
 * Ties the back-to-top presenter and view together and places the view through ContentViewSetter
 * in the bottom-right corner of the screen. Two package methods animate that view: showBackTop
 * slides it up from below, and hideBackTop slides it down and then marks it gone. Both travel the
 * same distance, the button size plus the bottom margin, read from dimension resources.
 */
package com.zalnotra.android.search.srp.floatball;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

/**
 * 回到顶部的widget
 */
public final class BackTopWidget extends BaseSrpWidget {
  @Override
  protected final String getName() {
    return null;
  }


  public BackTopWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
      @NonNull LasModelAdapter modelAdapter) {
    super(activity, parent, modelAdapter, null /* notice*/, new ContentViewSetter(activity) );

    // These are cached so the slide moves the button just far enough to clear its bottom margin;
    // they match the size and margin that ContentViewSetter uses.
    buttonSize = activity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_45dp);//悬浮球大小
    bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp);//悬浮球距底
  }

  //提供presenter的构造方法
  //新建一个presenter的对象，并返回
  @Override
  protected final IPresenter createPresenter() {
    return new BackTopPresenter();
  }

  //提供view的构造方法
  //新建一个view的对象，并返回
  @Override
  protected final IView createView() {
    return new BackTopView();
  }

  // 悬浮球大小
  private int buttonSize;
  // 底部到悬浮球的距离
  private int bottomMargin;


  /**
   * 显示悬浮球
   */
  final void showBackTop(View view) {

    // 如果view为空 || 可见性为可见的 -》 不做什么
    if (view == null || view.getVisibility() == View.VISIBLE) {

      return;
    }

    //显示之前，将可见性设为可见
    view.setVisibility(View.VISIBLE);

    // show 动画
    Animation show = new TranslateAnimation(Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, buttonSize + bottomMargin, Animation.ABSOLUTE, 0);
    // The slide starts buttonSize + bottomMargin pixels below the resting spot and ends at offset
    // 0 after half a second. For example, 135 + 54 gives a start 189 px lower. Fill-after keeps
    // the final offset.
    show.setDuration(500);
    show.setFillAfter(true);


    //清空动画效果，然后做动画
    view.clearAnimation();
    // Clearing first drops any running show or hide animation, so the new one starts from its own
    // first frame.
    view.startAnimation(show);


  }

  /**
   * 隐藏悬浮球
   */
  final void hideBackTop(View view) {

    // 如果view为空 || 可见性为gone
    if (view == null || view.getVisibility() == View.GONE) {

      return;
    }

    //隐藏悬浮球时的动画
    Animation hide = new TranslateAnimation(Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0f,
            Animation.ABSOLUTE, 0, Animation.ABSOLUTE, buttonSize + bottomMargin);
    hide.setDuration(500);
    hide.setFillAfter(true);

    //清空动画，然后做动画
    view.clearAnimation();

    //动画结束后，回调，将悬浮球可见性设为gone
    hide.setAnimationListener(new HideOnAnimationEnd(view));
    view.startAnimation(hide);

  }

}
