/*
 * Builds the promotion region tab bar and turns a tap on a region into a new search. i0 inflates
 * the layout and keeps its root and flex container, and setText must run after it, since it adds
 * an optional tip label and one selectable text view per region to that container. A tap rewrites
 * the selected_promotion_region value in the current search parameters and clears the selection of
 * the other children. It then posts a FilterReloadDataEvent, starts a new search and records the
 * tap for tracking.
 */
package com.zalnotra.android.search.srp.freeShipping;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.event.FilterReloadDataEvent;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.widget.b_2;

import java.util.List;

public class PromotionRegionView extends b_2<ViewGroup, PromotionRegionPresenter> {

  /**
   * Receives every tip and region view that setText adds; the click handler walks its children to
   * clear the other selections.
   */
  private FlexboxLayout flexContainer;

  private  ViewGroup rootView;

  public void setText(String tips, String key, List<PromotionRegionBean.RegionItems> regionItems){

    // With a null or empty region list nothing is added, not even the tip.
    if(regionItems == null || regionItems.size() < 1) return;

    if (!TextUtils.isEmpty(tips)) {
      TableRow.LayoutParams regionNameParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
      FontTextView tipsView = new FontTextView(rootView.getContext());
      tipsView.setPadding(0,12,22,12);
      tipsView.setTextColor(Color.parseColor("#FF333333"));
      tipsView.setTextSize(12);
      tipsView.setGravity(Gravity.CENTER);
      tipsView.setLayoutParams(regionNameParams);
      tipsView.setText(tips);
      flexContainer.addView(tipsView);
    }

    for(int i = 0 ; i < regionItems.size() ; i++){

      TableRow.LayoutParams regionNameParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,1.0f);
      FontTextView freeShippingRegionView = new FontTextView(rootView.getContext());
      freeShippingRegionView.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.las_freeshipping_region_tab_selector));
      freeShippingRegionView.setSelected(regionItems.get(i).selected);
      freeShippingRegionView.setPadding(22,12,22,12);
      freeShippingRegionView.setTextColor(Color.parseColor("#FF333333"));
      freeShippingRegionView.setTextSize(12);
      freeShippingRegionView.setGravity(Gravity.CENTER);
      freeShippingRegionView.setText(regionItems.get(i).name);
      freeShippingRegionView.setTag(regionItems.get(i).value);
      // The id equals the list index, and the click handler tells the tapped view from its
      // siblings by this id; the tip view gets no id here, so it is never matched and is simply
      // unselected too.
      freeShippingRegionView.setId(i);
      freeShippingRegionView.setLayoutParams(regionNameParams);

      // One-based position for tracking: the third region, at index 2, reports 3.
      int position = i+1;
      freeShippingRegionView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          final LasModelAdapter modelAdapter = (LasModelAdapter) getPresenter().getWidget().getModel();
          LasDatasource lasDatasource = modelAdapter.getScopeDatasource();
          SearchParamImpl param = lasDatasource.getCurrentParam();
          // The parameter is emptied first, so at most the tapped region's value is set
          // afterwards: it is added when the view was unselected, and when the view was already
          // selected removeParamSetValue is called for its value instead.
          param.clearParamSetValue("selected_promotion_region");

          if (!v.isSelected()) {
            v.setSelected(true);
            param.addParamSetValue("selected_promotion_region", (String) v.getTag());
          }
          else {
            v.setSelected(false);
            param.removeParamSetValue("selected_promotion_region", (String) v.getTag());
          }

          // Only one region stays selected at a time
          for(int i = 0 ; i < flexContainer.getChildCount() ; i++){
            if(v.getId() != flexContainer.getChildAt(i).getId()){
              flexContainer.getChildAt(i).setSelected(false);
            }
          }

          // The reload event is posted before doNewSearch runs, and the tap is tracked afterwards
          // with the one-based position.
          getPresenter().getWidget().x(new FilterReloadDataEvent(lasDatasource));
          lasDatasource.doNewSearch();
          SearchTrackHelper.trackPromotionRegionClick(
              (LasModelAdapter) getPresenter().getWidget().getModel(), position);
        }
      });
      flexContainer.addView(freeShippingRegionView);
    }
  }
  @Override
  public ViewGroup getView() {
    return rootView;
  }

  @Override
  public final Object i0(Activity activity, ViewGroup parent) {
    // Inflated without attaching to the parent; the root and the flex container are kept for
    // setText and getView.
    ViewGroup container = (ViewGroup) LayoutInflater.from(activity).inflate(
        R.layout.las_srp_freeshipping_region_tab, parent, false);
    rootView = container;
    flexContainer = container.findViewById(R.id.region_flex_container);
    return container;
  }
}
