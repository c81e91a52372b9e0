/*
 * Rebuilds the search box's hint area from a recommendation result. The input box is hidden, and
 * the extend layout is refilled with a prefix label and a one-row vertical list that shows one
 * recommended query at a time. The task stores its results in the box's recommendBean,
 * recyclerView and smoothScroller fields, so those are only set once it has run. A tap on the row
 * or on the list opens search through the box. Each hint with a non-empty query is reported as
 * exposed.
 */
package com.zalnotra.android.component.searchbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

final class BindRecommendHintTask implements Runnable {
  /**
   * Both fields are read by the two hint click listeners, which reach the search box through this
   * task.
   */
  final BaseRecommendSearchBox searchBox;
  final RecommendBean bean;
  BindRecommendHintTask(BaseRecommendSearchBox searchBox, RecommendBean bean) {
    this.searchBox = searchBox;
    this.bean = bean;
  }
  @Override
  public final void run() {
    searchBox.recommendBean = bean;
    searchBox.inputBox.setVisibility(View.GONE);
    String prefix = bean.mods.prefix;
    Context context = searchBox.getContext();
    TextView textView = new TextView(context);
    textView.setText(prefix);
    textView.setTextColor(searchBox.getContext().getResources().getColor(R.color.laz_common_858B9C));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchBox.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_13dp));
    textView.setTypeface(FontHelper2.loadTypeface(searchBox.getContext(), 7, null));
    textView.setIncludeFontPadding(false);
    // The label height matches the list row below (both 18dp), and the 3dp right margin separates
    // the prefix from the hints.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            searchBox.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp));
    layoutParams.rightMargin = searchBox.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_3dp);
    textView.setLayoutParams(layoutParams);
    searchBox.recyclerView = new RecommendRecyclerView(searchBox.getContext());
    LinearLayout.LayoutParams recyclerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            searchBox.getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_18dp));
    searchBox.recyclerView.setLayoutParams(recyclerLayoutParams);
    RecommendResultAdapter adapter = new RecommendResultAdapter(searchBox.getContext(), bean.result, searchBox.style);
    searchBox.recyclerView.setAdapter(adapter);
    // Vertical scrolling is gated by the list's own scrollable flag. The override reads the
    // searchBox field on each call, so it consults whichever list the box holds at that moment.
    LinearLayoutManager layoutManager = new LinearLayoutManager(searchBox.getContext(), LinearLayoutManager.VERTICAL, false) {
      @Override
      public final boolean canScrollVertically() {
        return searchBox.recyclerView.getScrollable();
      }
    };
    searchBox.recyclerView.setLayoutManager(layoutManager);
    searchBox.smoothScroller = new HintSmoothScroller(searchBox.getContext());
    LinearLayout.LayoutParams extendLayoutParams = (LinearLayout.LayoutParams) searchBox.extendLayout.getLayoutParams();
    extendLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    searchBox.extendLayout.setLayoutParams(extendLayoutParams);
    searchBox.extendLayout.setGravity(Gravity.CENTER_VERTICAL);
    // Earlier children are cleared first, so running the task again replaces the prefix and list
    // instead of adding a second pair.
    searchBox.extendLayout.removeAllViews();
    searchBox.extendLayout.addView(textView);
    searchBox.extendLayout.addView(searchBox.recyclerView);
    searchBox.extendLayout.setOnClickListener(new HintContainerClickListener(this));
    searchBox.recyclerView.setClick(new HintRecyclerClickListener(this));
    // Snapping leaves exactly one hint row resting in the 18dp-high list after any scroll.
    new PagerSnapHelper().attachToRecyclerView(searchBox.recyclerView);
    // Only PDP boxes start auto-scrolling here; other styles do not start it in this task.
    if (searchBox.style == SearchBoxStyle.PDP) {
      searchBox.startAutoScroll();
    }
    // Exposure uses the list index, so skipped entries leave gaps: with results [a, null, c],
    // positions 0 and 2 are sent.
    for (int i = 0; i < bean.result.size(); i++) {
      if (bean.result.get(i) != null && bean.result.get(i).model != null && !TextUtils.isEmpty(bean.result.get(i).model.query)) {
        SearchTrackUtil.trackItemExposure(i, bean.result.get(i).model.query, searchBox.params);
      }
    }
  }
  static final class HintSmoothScroller extends LinearSmoothScroller {
    HintSmoothScroller(Context context) {
      super(context);
    }
    @Override
    protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      return 800f / (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, displayMetrics));
    }
    @Override
    protected final int getVerticalSnapPreference() {
      return SNAP_TO_START;
    }
  }
}
