/*
 * Renders the top filter drop list as a PopupWindow placed directly below an anchor view and
 * reaching down to the navigation bar. inflateView builds the content once, with a background, a
 * reset button and a done button whose clicks go to the presenter, and each showPopup wraps that
 * same content in a new window. showItems appends one cell per child item into a flex container,
 * styling it and toggling a check icon and an underline by selection state. A click on a cell
 * flips the item's clickSelected before notifying the presenter.
 */
package com.zalnotra.android.search.srp.topfilter.droplist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TableRow;

import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.searchframework.ApplicationHolder;
import com.zalnotra.android.search.srp.onesearch.ScreenUtil;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

import java.util.List;

public final class TopFilterDropListViewImpl extends BaseWidgetView<LinearLayout, TopFilterDropListPresenter> implements TopFilterDropListView, View.OnClickListener {

  private LinearLayout rootView;
  private Context context;
  private FlexboxLayout flexContainer;
  private ScrollView scrollView;
  private View doneButton;
  /**
   * Non-null only while a popup created by showPopup has not yet been dismissed.
   */
  private PopupWindow popupWindow;
  private View resetButton;

  @Override
  public final Object inflateView(Activity activity, ViewGroup container) {
    context = activity;
    rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.las_top_filter_droplist_upgrade, null);

    flexContainer = (FlexboxLayout) rootView.findViewById(R.id.top_filter_container);
    scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);

    rootView.setOnClickListener(this);
    resetButton = rootView.findViewById(R.id.top_filter_reset_button);
    resetButton.setOnClickListener(this);
    doneButton = rootView.findViewById(R.id.top_filter_done);
    // The done button gets a left-to-right two-color gradient with 19 dp corners.
    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#FF933F"), Color.parseColor("#F93782")});
    gd.setCornerRadius(ChameleonDimens.dpToPx(19));
    doneButton.setBackground(gd);
    doneButton.setOnClickListener(this);
    return rootView;
  }

  @Override
  public final void showPopup(View anchorView) {
    popupWindow = new PopupWindow(rootView);
    // Neither focusable nor outside-touchable, so the popup is closed through the presenter rather
    // than by outside touches or the back key.
    popupWindow.setFocusable(false);
    popupWindow.setOutsideTouchable(false);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    // Every dismissal of this window is reported to the presenter, which keeps expanded in step.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        getPresenter().onPopupDismissed();
      }
    });
    popupWindow.setWidth(JsBridgeUtils.landscapeSize);
    int[] locationArray = new int[2];
    anchorView.getLocationOnScreen(locationArray);
    WindowManager windowManager = (WindowManager) ApplicationHolder.getApplication().getSystemService(Context.WINDOW_SERVICE);
    Display d = windowManager.getDefaultDisplay();
    DisplayMetrics realDisplayMetrics = new DisplayMetrics();
    // From API 24 the real metrics, which include system decoration, give the full screen height;
    // older versions use getMetrics.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // 全面屏
      SearchLog.e("ScreenAdaptUtil", "使用全面屏高度");
      d.getRealMetrics(realDisplayMetrics);
    } else {
      SearchLog.e("ScreenAdaptUtil", "使用普通屏高度");
      d.getMetrics(realDisplayMetrics);
    }
    // The height runs from the anchor's bottom edge down to the navigation bar: with screen 2400,
    // anchor top 300, anchor height 120 and navigation bar 130, it is 1850 px.
    int popupViewHeight = realDisplayMetrics.heightPixels - locationArray[1] - anchorView.getHeight() - ScreenUtil.getNavigationBarHeight(context);
    popupWindow.setHeight(popupViewHeight);
    popupWindow.setAnimationStyle(0);
    popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, locationArray[1] + anchorView.getHeight());
  }

  /**
   * Appends cells without removing existing ones, so callers clear first; nothing is added when
   * items is null or empty or style is null. With isItemList false, each item's clickSelected is
   * first reset to its selected flag, which is how a freshly opened list starts from the server
   * state.
   */
  @Override
  public final void showItems(List<TopFilterItemBean> items, TopFilterItemBean.Style style, boolean isItemList) {
    if (items == null || items.size() < 1) {
      return;
    }
    if (style == null) {
      return;
    }
    for (int i = 0; i < items.size(); i++) {
      final TopFilterItemBean item = items.get(i);

      FrameLayout layout = new FrameLayout(context);
      TableRow.LayoutParams tableRowLayoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
      final FontTextView label = new FontTextView(context);
      int defaultTextColor = context.getResources().getColor(R.color.las_sortbar_default);
      int defaultBgColor = Color.parseColor("#E4E4E4");
      final boolean isSelected = isItemList?item.clickSelected:item.selected;
      if(!isItemList){
        item.clickSelected = item.selected;
      }
      try {
        if (isSelected) {
          label.setSelected(true);
          defaultTextColor = Color.parseColor(style.selectedTextColor);
          defaultBgColor = Color.parseColor(style.selectedBgColor);
        } else {
          label.setSelected(false);
          defaultTextColor = Color.parseColor(style.normalTextColor);
          defaultBgColor = context.getResources().getColor(R.color.white);
        }
      } catch (Exception e) {
        //do nothing
      }
      GradientDrawable bgDrawable = new GradientDrawable();
      int btnHotUseDefaultStyle = SearchConstants.defaultBucket;
      bgDrawable.setColor(Color.WHITE);
      bgDrawable.setCornerRadius(ChameleonDimens.dpToPx(6));
      label.setBackground(bgDrawable);

      // Text color comes from theme resources according to selection; the background is white with
      // 6 dp corners in both states.
      label.setTextColor(context.getResources().getColor(isSelected?R.color.las_search_theme_select_color:R.color.las_search_theme_color_595f6d));
      label.setPadding(ChameleonDimens.dpToPx(32)/2,context.getResources().getDimensionPixelSize(R.dimen.las_search_ui_adapt_11dp),ChameleonDimens.dpToPx(40)/2,context.getResources().getDimensionPixelSize(R.dimen.las_search_ui_adapt_11dp));
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.las_search_ui_adapt_12sp));
      label.setGravity(Gravity.CENTER_VERTICAL);

      label.setText(item.showText);
      label.setTag(item.value);
      // The id is the item's index in items, and the click handler reads it back to find the
      // clicked bean, so ids must match list positions.
      label.setId(i);
      label.setSingleLine();
      label.setEllipsize(TextUtils.TruncateAt.END);
      label.setLayoutParams(tableRowLayoutParams);
      label.setTypeface(FontHelper2.loadTypeface(context, 2, null));
      layout.addView(label,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,context.getResources().getDimensionPixelSize(R.dimen.las_search_ui_adapt_39dp)));
      TUrlImageView iconView = new TUrlImageView(layout.getContext());
      iconView.setImageUrl("https://img.cdn.example/g/tps/imgextra/i4/O1CN01Tcprf728gBoIxZREg_!!6000000007961-2-tps-44-34.png");
      FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(ChameleonDimens.dpToPx(12), ChameleonDimens.dpToPx(12));
      lp1.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
      lp1.rightMargin = ChameleonDimens.dpToPx(12);
      layout.addView(iconView, lp1);
      //创建指示器 start
      Context context = layout.getContext();
      View underline = new View(context);
      FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.las_search_ui_adapt_0_point_5dp));
      lp2.gravity = Gravity.BOTTOM;
      lp2.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.las_search_ui_adapt_15dp);
      lp2.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.las_search_ui_adapt_15dp);

      underline.setBackgroundColor(context.getResources().getColor(R.color.las_search_theme_select_color));
      layout.addView(underline, lp2);

      // The icon and underline are visible only for a selected cell.
      if (isSelected) {
        iconView.setVisibility(View.VISIBLE);
        underline.setVisibility(View.VISIBLE);
      } else {
        iconView.setVisibility(View.GONE);
        underline.setVisibility(View.GONE);
      }
      //创建指示器 end
      label.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The view's id is its index, which gives the bean from the list this showItems call
          // received.
          TopFilterItemBean clickItem = items.get(v.getId());
          // clickSelected is set from the view's old state before the presenter is told, because
          // onItemClicked reads it to choose select or deselect tracking and, in single mode, to
          // keep or drop this item.
          clickItem.clickSelected = !v.isSelected();
          v.setSelected(!v.isSelected());
          // In single mode the presenter clears and rebuilds the whole list here, so the restyling
          // below applies to a label that is no longer in the container.
          getPresenter().onItemClicked(clickItem);
          int defaultTextColor = TopFilterDropListViewImpl.this.context.getResources().getColor(R.color.las_sortbar_default);
          int defaultBgColor = Color.parseColor("#E4E4E4");
          boolean isClickSelect = clickItem.clickSelected;
          try {
            if (isClickSelect) {
              label.setSelected(true);
              defaultTextColor = Color.parseColor(style.selectedTextColor);
              defaultBgColor = Color.parseColor(style.selectedBgColor);
            } else {
              label.setSelected(false);
              defaultTextColor = Color.parseColor(style.normalTextColor);
              defaultBgColor = TopFilterDropListViewImpl.this.context.getResources().getColor(R.color.white);
            }
          } catch (Exception e) {
            //do nothing
          }

          // Restyles the label with the same white rounded background and theme text color as at
          // creation, chosen by the new clickSelected.
          label.setBackground(createItemBackground(TopFilterDropListViewImpl.this,defaultBgColor, clickItem.clickSelected));
          label.setTextColor(getItemTextColor(TopFilterDropListViewImpl.this,defaultTextColor, clickItem.clickSelected));
          // item is the same bean as clickItem, since both come from index i.
          if (item.clickSelected) {
            iconView.setVisibility(View.VISIBLE);
            underline.setVisibility(View.VISIBLE);
          } else {
            iconView.setVisibility(View.GONE);
            underline.setVisibility(View.GONE);
          }
        }
      });
      // Cell width is half the popup width set in showPopup, minus 14.5, truncated to int.
      int insertWidth = (int) (JsBridgeUtils.landscapeSize / 2 - 14.5f);
      FlexboxLayout.LayoutParams tableLayoutParams = new FlexboxLayout.LayoutParams(insertWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
      flexContainer.addView(layout,tableLayoutParams);
    }

    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
    if(params != null){
      // Twelve or more items cap the scroll area at 208 dp; otherwise it wraps its content. For
      // example, 11 items give 11 / 2 = 5 and wrap, while 12 give 6 and are fixed.
      params.height = items.size() / 2 >= 6 ? ChameleonDimens.dpToPx(208) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
  }

  /**
   * Returns a new white drawable with 6 dp corners, matching the background each label gets in
   * showItems.
   */
  static GradientDrawable createItemBackground(TopFilterDropListViewImpl topFilterDropListViewImpl, int defaultBgColor, boolean isSelected) {
    GradientDrawable gd = new GradientDrawable();
    int btnHotUseDefaultStyle = SearchConstants.defaultBucket;
    gd.setColor(Color.WHITE);
    gd.setCornerRadius(ChameleonDimens.dpToPx(6));
    return gd;
  }

  static int getItemTextColor(TopFilterDropListViewImpl topFilterDropListViewImpl, int defaultTextColor, boolean isSelected) {
    int btnHotUseDefaultStyle = SearchConstants.defaultBucket;
    return topFilterDropListViewImpl.context.getResources().getColor(isSelected ? R.color.las_search_theme_select_color : R.color.las_search_theme_color_595f6d);
  }

  @Override
  public final void clearItems() {
    // Removes every cell; the presenter calls this before each showItems because showItems only
    // appends.
    flexContainer.removeAllViews();
  }

  /**
   * Dismissing fires the listener set in showPopup, and clearing the field makes a repeated call
   * do nothing.
   */
  @Override
  public final void dismissPopup() {
    if (popupWindow != null) {
      popupWindow.dismiss();
      popupWindow = null;
    }
  }

  /**
   * Only the root, reset and done views register this listener; item cells use their own.
   */
  @Override
  public void onClick(View v) {
    if (v == rootView) {
      getPresenter().onRootClicked();
    }else if(v == doneButton) {
      getPresenter().onDoneClicked();
    }else if(v == resetButton){
      getPresenter().onResetClicked();
    }
  }

}
