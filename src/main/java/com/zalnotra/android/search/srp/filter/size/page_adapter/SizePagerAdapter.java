/*
 * Supplies one SizeOptionsView per size category to the pager and forwards option picks to a
 * shared listener. It also clears selection flags in place on the beans it holds.
 */
package com.zalnotra.android.search.srp.filter.size.page_adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.bean.SizeFilterBean;
import com.zalnotra.android.search.srp.filter.size.single_page.SizeOptionsView;

import java.util.ArrayList;
import java.util.List;

public class SizePagerAdapter extends PagerAdapter {
  private final SizeOptionsView.OptionSelectListener itemListener;
  /**
   * After setData this is the caller's own list, so flag changes made here reach the caller's
   * beans.
   */
  private List<SizeFilterBean> beans = new ArrayList<>();
  private final Context context;

  public SizePagerAdapter(Activity activity, SizeOptionsView.OptionSelectListener listener) {
    this.context = activity;
    this.itemListener = listener;
  }

  @Override
  public final void destroyItem(ViewGroup viewGroup, int i, Object o) {
    viewGroup.removeView((View) o);
  }

  @Override
  public int getCount() {
    return beans.size();
  }

  @Override
  public final CharSequence getPageTitle(int i) {
    return beans.get(i).title;
  }

  @Override
  public final Object instantiateItem(ViewGroup viewGroup, int i) {
    // The anonymous wrapper only forwards, so picks reach the listener unchanged.
    SizeOptionsView sizeOptionsView = new SizeOptionsView(context, beans.get(i), new SizeOptionsView.OptionSelectListener() {
      @Override
      public final void onSelected(FilterItemKVBean value) {
        itemListener.onSelected(value);
      }
    });
    // The tag lets the group view find this page's view by its bean.
    sizeOptionsView.setTag(beans.get(i));
    viewGroup.addView(sizeOptionsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    return sizeOptionsView;
  }

  @Override
  public final boolean isViewFromObject(View view, Object o) {
    // instantiateItem returns the view itself, so identity is the match.
    return view == o;
  }

  public void setData(List<SizeFilterBean> beans) {
    this.beans = beans;
    // getItemPosition is not overridden, so page views already created are kept rather than
    // rebuilt.
    notifyDataSetChanged();
  }

  public void setInactive(SizeFilterBean currentBean) {
    for (int i = 0; i < beans.size(); i++) {
      // Pages are matched by title, so every page sharing the current page's title keeps its flags
      // and all other pages are cleared.
      if (beans.get(i).title.equals(currentBean.title)) continue;
      for (int j = 0; j < beans.get(i).options.size(); j++) {
        beans.get(i).options.get(j).setSelected(false);
      }
    }
    notifyDataSetChanged();
  }

  public void setAllInactive() {
    for (int i = 0; i < beans.size(); i++) {
      for (int j = 0; j < beans.get(i).options.size(); j++) {
        beans.get(i).options.get(j).setSelected(false);
      }
    }
    notifyDataSetChanged();
  }

}
