/*
 * Shows a size filter panel: a title row with a fold arrow, category tabs, and a pager of option
 * pages. The presenter pushes pages, title, row mode and fold state in through the view interface.
 * Title taps flip the fold, and option picks go to the presenter before other pages are cleared.
 * Fold state and row mode both feed updateMaxHeight, which caps the height and shows or hides the
 * arrow. i0 must run first, since it creates every view field.
 */
package com.zalnotra.android.search.srp.filter.size;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.search.srp.filter.bean.SizeFilterBean;
import com.zalnotra.android.search.srp.filter.size.page_adapter.ScrollPageTransformer;
import com.zalnotra.android.search.srp.filter.size.page_adapter.SizePagerAdapter;
import com.zalnotra.android.search.srp.filter.size.single_page.SizeOptionsView;
import com.zalnotra.android.search.uikit.MaxFrameLayout;
import com.zalnotra.android.search.uikit.WrapViewPager;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.b_2;

import java.util.ArrayList;
import java.util.List;

public class LasSrpFilterSizeGroupView extends b_2<ViewGroup, LasSrpFilterSizePresenter> implements LasSrpFilterSizeView {
  /**
   * The folded height is padding plus one row; at density 2 that is 24 + 64 = 88 px.
   */
  private static final int padding = ChameleonDimens.dpToPx(12.0f);
  private static final int rowHeight = ChameleonDimens.dpToPx(32.0f);
  private ViewGroup rootView;
  private MaxFrameLayout maxFrameLayout;
  private RelativeLayout titleBlock;
  private TabLayout categoryTabs;
  private WrapViewPager valuePager;
  private IconFontTextView arrowView;
  private TextView titleView;
  private SizePagerAdapter pagerAdapter;
  /**
   * After setData this is the same list the pager adapter holds, so selection flags cleared there
   * are seen here too.
   */
  private List<SizeFilterBean> filterBeans = new ArrayList<>();
  private int currentPage = 0;
  private boolean folded = true;
  private int unfoldRow = 0;

  /**
   * Clears option flags on every page whose title differs from the page now shown. It then calls
   * deselectAll on the view tagged with the page recorded at the last pick, if that view exists,
   * and records the shown page. The lookup works because the adapter tags each page view with its
   * bean.
   */
  static void onPageChanged(LasSrpFilterSizeGroupView groupView) {
    groupView.pagerAdapter.setInactive(groupView.filterBeans.get(groupView.valuePager.getCurrentItem()));
    if (groupView.valuePager.findViewWithTag(groupView.filterBeans.get(groupView.currentPage)) != null) {
      ((SizeOptionsView) groupView.valuePager.findViewWithTag(groupView.filterBeans.get(groupView.currentPage))).deselectAll();
    }
    groupView.currentPage = groupView.valuePager.getCurrentItem();
  }

  @Override
  public void setAllInactive(){
    pagerAdapter.setAllInactive();
  }

  @Override
  public void setData(List<SizeFilterBean> filterBeans) {
    this.filterBeans = filterBeans;
    pagerAdapter.setData(filterBeans);
  }

  @Override
  public void setTitle(String title) {
    titleView.setText(title);
  }

  @Override
  public void setUnfoldRow(int unfoldRow) {
    this.unfoldRow = unfoldRow;
    updateMaxHeight();
  }

  @Override
  public boolean isFolded(){
    return folded;
  }

  @Override
  public void setFold(boolean folded){
    this.folded = folded;
    arrowView.setRotation(folded ? 0 : 180);
    updateMaxHeight();
  }

  public void setArrowVisible(boolean visible){
    // Clickability follows the arrow, so the title toggles folding only while the arrow is shown.
    titleBlock.setClickable(visible);
    arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public ViewGroup getView() {
    return rootView;
  }

  @Override
  public Object i0(Activity activity, @Nullable ViewGroup parent) {
    rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.las_filter_size_group, parent, false);
    maxFrameLayout=rootView.findViewById(R.id.max_layout);
    categoryTabs = rootView.findViewById(R.id.size_category_tabs);
    valuePager = rootView.findViewById(R.id.size_value_viewpager);
    valuePager.addOnLayoutChangeListener(new PanelSelectCallback(this));
    titleBlock = rootView.findViewById(R.id.title_block);
    titleView = rootView.findViewById(com.facebook.R.id.title);
    arrowView = rootView.findViewById(R.id.arrow_image);
    titleBlock.setOnClickListener(new FoldClickListener(this));
    pagerAdapter = new SizePagerAdapter(activity, new ItemSelectListener(this));
    valuePager.setPageTransformer(false,new ScrollPageTransformer());
    valuePager.setAdapter(pagerAdapter);
    categoryTabs.setupWithViewPager(valuePager);
    return rootView;
  }

  void updateMaxHeight(){
    // An unfoldRow of -1 sets max height -1 and hides the arrow. Any other value folds to one
    // fixed row height, whatever number of rows it holds.
    if (unfoldRow == -1) {
      maxFrameLayout.setMaxHeight(-1);
      setArrowVisible(false);
    }else {
      int height = padding + rowHeight;
      maxFrameLayout.setMaxHeight(folded ? height : -1);
      // The pager's height is 0 before its first layout, so the arrow stays hidden until this
      // method runs again.
      setArrowVisible(valuePager.getHeight() > height);
    }
    maxFrameLayout.requestLayout();
  }
}
