/*
 * Builds the Xsl list header as a vertical root holding three stacked layers: the fold container,
 * the sticky mask view and the list header container, in that order from the top. Getters expose
 * each layer so the header widget can place mod views in them, and the padding setters adjust the
 * layers independently.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

/**
 * Xsl列表头 view 基类，统一管理列表头 view
 */
public class BaseXslListHeaderView extends BaseWidgetView<LinearLayout, IListHeaderPresenter> implements IBaseXslListHeaderView {

  /**
   * 容器总ViewGroup
   */
  private LinearLayout rootLayout;

  /**
   * 折叠容器
   */
  private LinearLayout foldContainer;


  /**
   * 吸顶遮罩
   */
  private View stickyMaskView;


  /**
   * 列表头容器
   */
  private LinearLayout listHeaderContainer;


  /**
   * The order in which children are added fixes their visual order; inserting a layer elsewhere
   * shifts every layer below it.
   */
  @Override
  public final Object createView(Activity activity, @Nullable ViewGroup container) {
    //总容器
    rootLayout = new LinearLayout(activity);
    rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    rootLayout.setOrientation(LinearLayout.VERTICAL);


    //折叠层
    foldContainer = new LinearLayout(activity);
    foldContainer.setOrientation(LinearLayout.VERTICAL);
    rootLayout.addView(foldContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    //吸顶遮罩
    stickyMaskView = new View(activity);
    rootLayout.addView(stickyMaskView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    //列表头层
    listHeaderContainer = new LinearLayout(activity);
    listHeaderContainer.setOrientation(LinearLayout.VERTICAL);
    rootLayout.addView(listHeaderContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    return rootLayout;
  }

  @Override
  public ViewGroup getListHeaderContainer() {
    return listHeaderContainer;
  }

  @Override
  public View getStickyMaskView() {
    return stickyMaskView;
  }

  @Override
  public final void addListHeaderView(int index, View view) {
    //index 被忽略，总是追加到末尾
    listHeaderContainer.addView(view, -1);
  }

  @Override
  public final void removeListHeaderView(View view) {
    listHeaderContainer.removeView(view);
  }

  /**
   * Returns the root built in createView, which is null before that call.
   */
  @Override
  public LinearLayout getView() {
    return rootLayout;
  }

  @Override
  public ViewGroup getFoldContainer() {
    return foldContainer;
  }

  @Override
  public void setFoldPaddings(int top, int bottom) {
    // Only vertical padding is set; left and right are forced to zero, replacing any horizontal
    // padding.
    foldContainer.setPadding(0, top, 0, bottom);
  }

  @Override
  public void setListHeaderPaddings(int top, int bottom) {
    listHeaderContainer.setPadding(0, top, 0, bottom);
  }

  @Override
  public void setListPadding(int bottom) {
    // Pads only the bottom of the whole root, below the list header layer; top and sides become
    // zero.
    rootLayout.setPadding(0, 0, 0, bottom);
  }

  @Override
  public final void applyBackgroundColors() {

    // Fixed color fills on the three layers make each layer's bounds visible on screen.
    foldContainer.setBackgroundColor(0x8830A700);
    stickyMaskView.setBackgroundColor(0x88B600B3);
    listHeaderContainer.setBackgroundColor(0x88001FA5);
  }
}
