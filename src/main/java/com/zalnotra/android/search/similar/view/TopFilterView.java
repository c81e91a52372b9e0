/*
 * Horizontal row of top filter items rendered from a list of TopFilterItemBean. renderItems clears
 * the row, creates one FilterItemView per non-null bean, derives each bean's selected flag, count
 * and title from its children and wires a TopFilterItemClickListener. It then logs one exposure
 * event for the whole row. deselectAll and updateItemSelectState only change how item views look
 * and leave the beans as they are.
 */
package com.zalnotra.android.search.similar.view;

import android.content.Context;
import android.taobao.windvane.extra.uc.UcStringHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.topfilter.FilterItemView;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import java.util.HashMap;
import java.util.List;

public final class TopFilterView extends RelativeLayout {

    // context
    private final Context context;
    private LasSearchResult searchResult;

    // UI components
    private final RelativeLayout rootView;
    private final LinearLayout scroller;

    public TopFilterView(Context context) {
        super(context, null, 0);
        this.context = context;
        this.rootView =(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.las_top_filter_view,this);
        this.scroller = (LinearLayout)rootView.findViewById(R.id.las_top_filter_scroller);
    }

    /**
     * Rebuilds the row from scratch on every call. The index handed to each click listener is the
     * bean's position in data, which counts null entries, so it can differ from the view's index
     * in the scroller.
     */
    public final void renderItems(List<TopFilterItemBean> data, @NonNull LasSearchResult searchResult, HashMap noClickSpmMap, FragmentActivity fragmentActivity, TopFilterClickListener topFilterCallback) {
        List<TopFilterItemBean> items = data;
        scroller.removeAllViews();
        this.searchResult = searchResult;

        FilterItemView filterItemView;
        LinearLayout.LayoutParams layoutParams;
        String title;
        for (int i = 0; i < data.size(); i++) {
            TopFilterItemBean item = items.get(i);
            if (item != null) {
                filterItemView = new FilterItemView(this.context);
                // Each item wraps its content horizontally, fills the row height, is centered and
                // has a 6dp gap on its right.
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.rightMargin = ChameleonDimens.dpToPx(6.0F);
                scroller.addView(filterItemView, layoutParams);

                if ("dropList".equals(item.type)) {
                    filterItemView.setArrowVisibility(View.VISIBLE);
                }

                // 根据SubList更新Item
                if (item.subList != null) {
                    // The count is reset and rebuilt from selected children. Any selected child
                    // marks the item selected, and singleShowText ends up as the last selected
                    // child's text. An item with no selected children keeps its existing selected
                    // flag.
                    item.num = 0;
                    List<TopFilterItemBean> filterList = item.subList.data;
                    for (TopFilterItemBean child : filterList) {
                        if (child.selected) {
                            item.selected = true;
                            item.num++;
                            item.singleShowText = child.showText;
                        }
                    }
                }

                // 更新显示的text
                title = item.showText;
                // Title rules for a selected item: more than one selected child gives the text
                // plus the count, so Brand with three becomes "Brand 3". Single mode or exactly
                // one child replaces that with singleShowText, or with showText when that is
                // empty, so a single-mode item with two selected children shows the last child's
                // text, not a count.
                if (item.selected) {
                    if (item.num > 1) {
                        title = strings.StringBuilders.of(title, " ").append(item.num).toString();
                    }
                    if ("single".equals(item.mode) || item.num == 1) {
                        title = TextUtils.isEmpty(item.singleShowText) ? item.showText : item.singleShowText;
                    }
                }

                filterItemView.setIconUrls(item.normalIcon, item.activeIcon);
                filterItemView.setText(title);
                filterItemView.setStyle(item.style);
                filterItemView.setSelectState(item.selected);
                filterItemView.setOnClickListener(new TopFilterItemClickListener(topFilterCallback, filterItemView, item, i, searchResult));
            }
        }

        // track begin
        HashMap exposeParams = AppLogger.buildSpmParams(noClickSpmMap, fragmentActivity);
        BaseSearchResult result = this.searchResult;
        if (result != null) {
            exposeParams.put("pvid", result.getMainInfo().rn);
            // tab defaults to same and is replaced by the spm map's tab when that map is
            // non-empty.
            exposeParams.put("tab", "same");

            StringBuilder optionExpose = new StringBuilder();
            // optionExpose joins the first param value of each bean that has params with @, and
            // the trailing @ is cut: values a and b give a@b.
            for (int i = 0; i < data.size(); ++i) {
                TopFilterItemBean topFilterItemBean = items.get(i);
                if ((topFilterItemBean != null)
                        && (topFilterItemBean.params != null) && !topFilterItemBean.params.isEmpty()
                ) {
                    optionExpose.append(topFilterItemBean.params.get(0).value);
                    optionExpose.append("@");
                }
            }

            if (optionExpose.length() > 0) {
                exposeParams.put("optionExpose", optionExpose.substring(0, optionExpose.length() - 1));
            }
            if (noClickSpmMap != null && !noClickSpmMap.isEmpty()) {
                exposeParams.put("tab", (String) noClickSpmMap.get("tab"));
                exposeParams.put("spm", AppLogger.buildSpmPath("categoryfilter", "", noClickSpmMap));
            }
            String pageType = AppLogger.resolvePageName(this.searchResult.getMainInfo().pageType, noClickSpmMap);
            AiosTracker.trackExposure(pageType, pageType + "_CategoryFilter-OptionExpose", exposeParams);
        }
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Every scroller child is cast to FilterItemView, which holds because renderItems adds only
     * those.
     */
    public final void deselectAll() {
        for (int i = 0; i < this.scroller.getChildCount(); i++) {
            ((FilterItemView) this.scroller.getChildAt(i)).setSelectState(false);
        }
    }

    /** Shows the item's new selected state on its view. */
    public final void updateItemSelectState(FilterItemView view, boolean selected) {
        if (view != null) {
            view.setSelectState(selected);
        }
    }
}
