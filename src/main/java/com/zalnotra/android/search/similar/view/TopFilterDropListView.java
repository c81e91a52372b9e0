/*
 * Drop-down entry of a top filter bar whose tap opens a TopFilterPopup listing the entry's child
 * options. bind stores the item, datasource and params, notes whether any child is already
 * selected, creates a fresh popup and logs an exposure. onClick then toggles the item's selected
 * flag as an open or closed state, either filling and showing the popup or dismissing it.
 * updateArrow turns that state and the child selection into the arrow icon and text color. bind
 * has to run before any click, since onClick and updateArrow read the bound item and params.
 */
package com.zalnotra.android.search.similar.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.aios.base.filter.bean.FilterGroupInfo;
import com.zalnotra.aios.base.filter.bean.FilterOptionItem;
import com.zalnotra.aios.base.filter.panel.FilterPanelListener;
import com.zalnotra.aios.base.filter.panel.TopFilterPopup;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zalnotra.aios.base.utils.ParamsEncoder;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.topfilter.bean.TopFilterItemBean;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TopFilterDropListView extends FrameLayout implements View.OnClickListener {

    /**
     * Reused list of popup options, cleared and refilled from the children each time the panel
     * opens.
     */
    private final ArrayList options;
    private TUrlImageView iconView;
    private TextView textView;

    private HashMap<String, String> params;
    private TopFilterItemBean item;
    private LasDatasource datasource;
    private FilterPanelListener popupCallback;

    private final Context context;
    private TopFilterPopup panel;
    /**
     * True when any child in the bound item's subList is selected; set at bind time and not
     * recomputed on clicks.
     */
    private boolean hasSelectedChild = false;

    public TopFilterDropListView(Context context) {
        super(context, null, 0);
        this.options = new ArrayList();
        this.hasSelectedChild = false;
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.las_sortbar_item_view, this);
        iconView = (TUrlImageView) findViewById(R.id.config_image);
        iconView.setVisibility(VISIBLE);
        textView = (TextView) findViewById(R.id.config_text);
        textView.setTypeface(FontHelper2.loadTypeface(getContext(), 2, null));
    }

    public final void bind(TopFilterItemBean dropListItem, HashMap params, LasDatasource datasource) {
        this.item = dropListItem;
        hasSelectedChild = false;
        // 更新父Item
        if(dropListItem.subList != null) {
            final List<TopFilterItemBean> items = dropListItem.subList.data;
            if (items != null) {
                for (TopFilterItemBean item : items) {
                    if (item.selected) {
                        hasSelectedChild = true;
                        break;
                    }
                }
            }
        }

        panel = new TopFilterPopup(context);
        this.datasource = datasource;
        this.params = params;

        textView.setText(this.item.showText);
        // Exposure is logged only when a datasource is given and the context is an Activity, which
        // buildSpmParams is passed.
        if(this.datasource != null && (context instanceof Activity)) {
            HashMap exposeParams = AppLogger.buildSpmParams(this.params, (Activity) context);
            String pageType = AppLogger.resolvePageName(this.datasource.getPageType(), this.params);
            AiosTracker.trackExposure(pageType, pageType + "_CategoryFilter-OptionExpose", exposeParams);
        }

        updateArrow();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        // Clicks are ignored without a datasource or while it is running a task, and items without
        // a subList never open.
        if(this.datasource != null && !this.datasource.isTaskRunning()) {
            if(item.subList != null) {
                // item.selected here stands for the popup being open: each click flips it, so the
                // first click opens and the next one closes.
                item.selected = this.item.selected ^ true;
                this.updateArrow();
                if(this.item.selected) {
                    if(this.panel != null) {
                        this.options.clear();
                        Iterator iterator = this.item.subList.data.iterator();

                        while(iterator.hasNext()) {
                            TopFilterItemBean child = (TopFilterItemBean)iterator.next();
                            // Each child becomes a FilterGroupInfo option copying its value,
                            // selected flag and text, in subList order.
                            FilterOptionItem option = new FilterGroupInfo();
                            option.value = child.value;
                            option.isSelected = child.selected;
                            option.showText = child.showText;
                            this.options.add(option);
                        }

                        HashMap popupParams = new HashMap();
                        // The popup gets the encoded params value and an spm-cnt chosen by the m
                        // parameter: tpp_imageSearch selects the photo-search value, anything else
                        // the find-same value.
                        popupParams.put("params", ParamsEncoder.encode(this.params.get("params")));
                        popupParams.put("spm-cnt", "tpp_imageSearch".equals(this.params.get("m"))?"a2a4p.photosearchresult":"a2a4p.findsameresult");
                        // popupCallback is whatever setTopFilterPopupCallback last stored, and
                        // null if it was never called.
                        this.panel.show(this.options, this, this.popupCallback, AppLogger.resolvePageName(this.datasource.getPageType(), this.params), popupParams);
                    }

                    if(this.datasource != null && this.context instanceof Activity) {
                        HashMap trackParams = AppLogger.buildSpmParams(this.params, (Activity)this.context);
                        String pageName = AppLogger.resolvePageName(this.datasource.getPageType(), this.params);
                        AiosTracker.trackClick(pageName, "CategoryFilter-OptionClick", trackParams);
                    }
                } else if(this.panel != null) {
                    this.panel.dismiss();
                }
            }

        }
    }

    /**
     * Three states: open shows an up red arrow with the theme select color; closed with a selected
     * child shows a down red arrow in that same color; otherwise a down gray arrow with the other
     * theme color.
     */
    private void updateArrow() {
        int drawableRes;
        final com.zalnotra.android.uikit.view.BaseImageView img;

        if (item.selected) {
            drawableRes = R.drawable.las_laz_aios_ic_arrow_up_red;
            textView.setTextColor(getResources().getColor(R.color.las_search_theme_select_color));
            img = iconView;
        } else if (hasSelectedChild) {
            drawableRes = R.drawable.las_laz_aios_ic_arrow_down_red;
            textView.setTextColor(getResources().getColor(R.color.las_search_theme_select_color));
            img = iconView;
        } else {
            drawableRes = R.drawable.las_laz_aios_ic_arrow_down_gray;
            textView.setTextColor(getResources().getColor(R.color.las_search_theme_color_595f6d));
            img = iconView;
        }

        img.setImageResource(drawableRes);
    }

    /**
     * Closes the current popup without touching item.selected, so the arrow keeps showing the open
     * state until resetSelection runs.
     */
    public final void dismissPanel() {
        if (this.panel != null) {
            this.panel.dismiss();
        }
    }

    /**
     * Marks the item closed and redraws the arrow; it does not dismiss the popup.
     */
    public final void resetSelection() {
        this.item.selected = false;
        this.updateArrow();
    }

    public void setTopFilterPopupCallback(FilterPanelListener panelCallback) {
        this.popupCallback = panelCallback;
    }
}
