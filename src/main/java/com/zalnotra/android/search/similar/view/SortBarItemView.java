/*
 * One tappable entry of a sort bar, such as the default or price sort, built from a
 * LasSrpSortBarConfigBean Widget. bind copies the widget's text, size, padding and colors onto the
 * view, logs an exposure event and draws the initial state. Clicks update the widget's price
 * direction, notify a SortBarClickListener, then redraw. clearSelection and updateWidget let the
 * owning bar redraw items after another item becomes active. setClickListener has to be called
 * before the first click, since onClick calls the listener without checking it.
 */
package com.zalnotra.android.search.similar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarConfigBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarConfigBean.Widget;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.aios.base.utils.AiosTracker;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import java.util.HashMap;

/**
 * 类 说 明: 头部"综合""价格"等Item
 **/
public final class SortBarItemView extends FrameLayout implements View.OnClickListener {

    // UI components
    private TUrlImageView iconView;
    private TextView textView;
    private SortBarClickListener clickListener;

    // Data bind from LasSrpSortBarConfigBean
    private Widget widget;
    /**
     * Key of this widget in the config map; the value "price" enables the ascending/descending
     * icon and tracking logic.
     */
    private String sortType;
    /**
     * Raw color strings from the widget style; setTextColor accepts a "0x" prefix by rewriting it
     * to "#".
     */
    private String defaultColor;
    private String selectedColor;

    private LasSearchResult searchResult;

    public SortBarItemView(Context context) {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.las_sortbar_item_view, this);
        iconView = (TUrlImageView) findViewById(R.id.config_image);
        textView = (TextView) findViewById(R.id.config_text);

        textView.setTypeface(FontHelper2.loadTypeface(getContext(), 2, null));
    }
    
    /**
     * Must run before any click or refreshAppearance, because those read the widget and sortType
     * set here; it also registers this view as its own click listener.
     */
    public final void bind(String sortType, @NonNull Widget widget, @NonNull LasSearchResult searchResult, HashMap noClickSpmMap, FragmentActivity fragmentActivity) {
        this.widget = widget;
        this.sortType = sortType;
        this.searchResult = searchResult;

        final Widget.Style style = widget.style;
        this.defaultColor = style.defaultColor;
        this.selectedColor = style.selectedColor;
        setOnClickListener(this);

        if (!TextUtils.isEmpty(widget.text)) {
            textView.setText(widget.text);
        }
        // A font size of zero or less keeps the text size from the layout.
        if (widget.style.fontSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, widget.style.fontSize);
        }

        // The widget's margin values become padding of this item, converted from dp to pixels.
        setPadding(ChameleonDimens.dpToPx(widget.style.marginLeft), ChameleonDimens.dpToPx(widget.style.marginTop), ChameleonDimens.dpToPx(widget.style.marginRight), ChameleonDimens.dpToPx(widget.style.marginBottom));

        HashMap exposeParams = AppLogger.buildSpmParams(noClickSpmMap, fragmentActivity);

        BaseSearchResult result = this.searchResult;
        if (result != null) {
            exposeParams.put("pvid", result.getMainInfo().rn);
            exposeParams.put("widget", this.widget.name);
            // Only an active price widget adds a type of price:asc or price:desc, chosen by
            // isPriceUp.
            if ("price".equals(this.sortType)) {
                LasSrpSortBarConfigBean.Widget current = this.widget;
                if (current.isActive) {
                    exposeParams.put("type", current.isPriceUp ? "price:asc" : "price:desc");
                }
            }

            // With a non-empty spm map, the tab and an spm path built from sortbar and this
            // widget's name are added.
            if (noClickSpmMap != null && !noClickSpmMap.isEmpty()) {
                exposeParams.put("tab", (String) noClickSpmMap.get("tab"));
                exposeParams.put("spm", AppLogger.buildSpmPath("sortbar", this.widget.name, noClickSpmMap));
            }

            String pageName = AppLogger.resolvePageName(this.searchResult.getMainInfo().pageType, noClickSpmMap);
            AiosTracker.trackExposure(pageName, pageName + "_button-sortbar-expose", exposeParams);
        }

        refreshAppearance(widget.isActive, widget.isPriceUp);
    }
    /**
     * Picks the selected or default color string by state. If that string is empty, the fallback
     * is the selected or default resource color by state. If it is not empty, the fallback is the
     * default resource color whatever the state, and a value such as 0xFF3300 becomes #FF3300
     * before AppUtils.parseColor reads it.
     */
    private void setTextColor(boolean isSelected) {
        String defaultTextColor = selectedColor;
        if(!isSelected) {
            defaultTextColor = this.defaultColor;
        }
        int defaultColorValue = this.getResources().getColor(R.color.las_sortbar_default);
        int fallbackColor;
        if(TextUtils.isEmpty(defaultTextColor)) {
            if(isSelected) {
                fallbackColor = this.getResources().getColor(R.color.las_sortbar_selected);
            } else {
                fallbackColor = this.getResources().getColor(R.color.las_sortbar_default);
            }
        } else {
            fallbackColor = defaultColorValue;
            defaultTextColor = defaultTextColor.replace("0x", "#");
        }

        textView.setTextColor(AppUtils.parseColor(defaultTextColor, fallbackColor));
    }
    /**
     * Turns this item off in the shared widget object too, resetting the price direction, and then
     * redraws.
     */
    public final void clearSelection() {
        widget.isActive = false;
        widget.isPriceUp = false;
        refreshAppearance(false, false);
    }

    /**
     * Swaps in the given widget and redraws from its state; sortType stays as bound.
     */
    public final void updateWidget(@NonNull Widget widget) {
        this.widget = widget;
        refreshAppearance(widget.isActive, widget.isPriceUp);
    }

    /**
     * Text color follows isActive. An inactive item uses normalImgUrl; an active price item with
     * isSelect false uses select1ImgUrl; any other active item uses selectImgUrl. For example, an
     * active price item with isPriceUp false shows select1ImgUrl. An empty URL hides the icon.
     */
    public final void refreshAppearance(boolean isActive, boolean isSelect) {
        setTextColor(isActive);

        String imageUrl = widget.normalImgUrl;

        if (isActive) {
            if ("price".equals(sortType) && !isSelect) {
                imageUrl = widget.select1ImgUrl;
            } else {
                imageUrl = widget.selectImgUrl;
            }
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageUrl(imageUrl);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if(this.widget == null) {
            return;
        }

        // On an already active item a click flips the direction, true to false and back; on an
        // inactive item it starts ascending with isPriceUp true.
        if(widget.isActive) {
            widget.isPriceUp = widget.isPriceUp ^ true;
        } else {
            widget.isPriceUp = true;
        }

        // The listener runs before the redraw, and isActive is read again afterwards, so any
        // activation change the listener makes to this widget is shown.
        this.clickListener.onSortBarClicked(this, this.sortType, this.widget, this.searchResult);
        this.refreshAppearance(this.widget.isActive, this.widget.isPriceUp);
    }

    public void setClickListener(SortBarClickListener listener) {
        this.clickListener = listener;
    }
}
