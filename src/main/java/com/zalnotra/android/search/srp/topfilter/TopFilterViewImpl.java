/*
 * Builds the top-filter bar. createView inflates a RelativeLayout holding a container that
 * setItems refills with one FilterItemView per bean. Each chip's click passes the inverse of its
 * selection to the presenter and then records the chip as selectedView, which refreshItem and
 * resetArrowState act on later. createView must run before the other methods, since they use
 * rootView, listContainer or context.
 */
package com.zalnotra.android.search.srp.topfilter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

import java.util.List;

public final class TopFilterViewImpl extends BaseWidgetView<RelativeLayout, TopFilterPresenter> implements TopFilterView {

    private RelativeLayout rootView;
    private LinearLayout listContainer;
    /**
     * The last clicked chip. It is null until the first click.
     */
    private FilterItemView selectedView;
    private Context context;


    /**
     * Label rules: an unselected chip shows showText. A selected chip with num above 1 appends the
     * count. Single mode or num 1 shows singleShowText, falling back to showText. For example,
     * Brand with num 3 in multi mode shows "Brand 3", and with num 1 and singleShowText "A" it
     * shows "A".
     */
    private static void bindItem(FilterItemView itemView, TopFilterItemBean bean) {
        if (itemView == null || bean == null) {
            return;
        }

        String texts = bean.showText;
        if(bean.selected) {
            //show the num
            if( bean.num > 1) {
                texts += " " + bean.num;
            }

            //selected itemView mode=single
            if("single".equals(bean.mode) || bean.num == 1) {
                texts = TextUtils.isEmpty(bean.singleShowText) ? bean.showText : bean.singleShowText;
            }
        }

        // Icon URLs are set before setSelectState because that method reads them.
        itemView.setIconUrls(bean.normalIcon, bean.activeIcon);
        itemView.setText(texts);
        itemView.setStyle(bean.style);
        itemView.setSelectState(bean.selected);
    }

    @Override
    public final void resetArrowState() {
        // Returns the last clicked chip's arrow to pointing down in its state colour and shows the
        // bottom line again.
        if (selectedView != null) {
            boolean selected = selectedView.isSelected();
            selectedView.arrowView.setImageResource(selected ? R.drawable.las_icon_red_arrow_down_upgrade
                    : R.drawable.las_icon_black_arrow_down_gray);
        }
        View child = rootView.findViewById(R.id.las_top_filter_bottom_line);
        if (child != null) {
            child.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showArrowUp(FilterItemView itemView) {
        boolean selected = itemView.isSelected();
        itemView.arrowView.setImageResource(selected ? R.drawable.las_icon_red_arrow_up_upgrade
                : R.drawable.las_icon_black_arrow_up_gray);
        View child = rootView.findViewById(R.id.las_top_filter_bottom_line);
        if (child != null) {
            child.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setItems(List<TopFilterItemBean> items) {
        // Old chips are discarded, and each call makes new views.
        listContainer.removeAllViews();

        for (final TopFilterItemBean bean : items) {
            if (bean == null){
                continue;
            }
            final FilterItemView itemView = new FilterItemView(context);

            // Height comes from a 30dp dimension resource, with a 6dp gap on the right and
            // vertical centring.
            int heightDp = context.getResources().getDimensionPixelSize(R.dimen.las_search_ui_adapt_30dp);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, heightDp);
            lp.gravity= Gravity.CENTER_VERTICAL;
            lp.rightMargin = com.zalnotra.android.chameleon.ChameleonDimens.dpToPx(6);
            listContainer.addView(itemView, lp);

            // Only drop-list chips are made to show the arrow here. Other chips keep the layout's
            // own visibility for it.
            if("dropList".equals(bean.type)) {
                itemView.setArrowVisibility(View.VISIBLE);
            }

            bindItem(itemView, bean);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter runs before selectedView is updated, so during onOptionClick
                    // selectedView still points to the chip clicked before this one.
                    getPresenter().onOptionClick(itemView, bean, !itemView.isSelected());
                    selectedView = itemView;
                }
            });
        }

        // Shows the bar again even if hideView ran earlier.
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public final RelativeLayout createView(Activity activity, ViewGroup container) {
        context = activity;
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.las_top_filter, container, false);
        listContainer = (LinearLayout) rootView.findViewById(R.id.las_top_filter_scroller);
        
        // Forces a 42dp bar height. Inflating with the container and attachToRoot false gives the
        // root layout params that can be changed here.
        rootView.getLayoutParams().height = context.getResources().getDimensionPixelSize(
                R.dimen.las_search_ui_adapt_42dp);
        rootView.requestLayout();
        View child = rootView.findViewById(R.id.las_top_filter_bottom_line);
        if (child != null) {
            child.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public final void setItemSelected(FilterItemView iv, boolean isChecked) {
        iv.setSelectState(isChecked);
    }

    @Override
    public final void hideView() {
        rootView.setVisibility(View.GONE);
    }

    @Override
    public final RelativeLayout getView() {
        return rootView;
    }

    @Override
    public final void refreshItem(TopFilterItemBean itemBean) {
        // Rebinds the last clicked chip, not a chip looked up by itemBean. Before any click it
        // does nothing, because bindItem ignores a null view.
        bindItem(selectedView, itemBean);
    }
}
