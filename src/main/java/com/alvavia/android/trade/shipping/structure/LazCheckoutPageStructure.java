/*
 * Holds the result of sorting checkout components into page regions: a title, top tips, main body,
 * sticky bottom, extras such as popups, floating layers, a warning tip and a toast. The list
 * getters hand out the stored lists themselves, so a filter can fill the structure by adding to
 * them directly, while the setters swap in whole new lists. An empty-state flag is raised by
 * setEmptyStatus, which also drops the regions that an empty page leaves out.
 */
package com.alvavia.android.trade.shipping.structure;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.component.TitleComponent;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: model to store the page structure
 */
public class LazCheckoutPageStructure implements FilterResult, Serializable {
    /**
     * 页面是否是空状态
     */
    protected boolean isEmpty = false;
    protected boolean isShowNewTab = false;
    /**
     * 页面的标题
     */
    private TitleComponent pageTitle;
    /**
     * 页面顶部的tips区
     */
    private List<Component> pageTop = new ArrayList<>();
    /**
     * 中部的主区域内容块
     */
    private List<Component> pageBody = new ArrayList<>();
    /**
     * 底部的容器，主要是sticky位置
     */
    private List<Component> stickBottom = new ArrayList<>();
    /**
     * 与主内容无关的视图，如弹窗等
     */
    private List<Component> pageExtra = new ArrayList<>();
    /**
     * 浮层
     */
    protected List<Component> floatComponents = new ArrayList<>();

    /**
     * 浮动告警提示
     */
    private FloatTipsComponent warningTips;

    /**
     * toast 提示
     */
    private LazToastComponent toast;

    /**
     * Like the other list getters, this returns the stored list rather than a copy, so anything a
     * caller adds to it becomes part of this structure.
     */
    public List<Component> getFloatComponents() {
        return floatComponents;
    }

    @Override
    public List<Component> getPageBody() {
        return pageBody;
    }

    public List<Component> getPageExtra() {
        return pageExtra;
    }

    public TitleComponent getPageTitle() {
        return pageTitle;
    }

    public List<Component> getPageTop() {
        return pageTop;
    }

    public List<Component> getStickBottom() {
        return stickBottom;
    }
    public LazToastComponent getToast() {return toast; }

    public FloatTipsComponent getWarningTips() {
        return warningTips;
    }
    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isShowNewTab() {
        return isShowNewTab;
    }

    /**
     * Raises the empty flag and clears the top, sticky-bottom and extra lists, but keeps pageBody,
     * floatComponents, the title, warning tips and toast; no method sets the flag back to false.
     * The lists are cleared in place, so components added to them afterwards stay.
     */
    public void setEmptyStatus() {
        isEmpty = true;
        pageTop.clear();
        stickBottom.clear();
        pageExtra.clear();
    }

    /**
     * Stores the given list reference as is, so later additions through the getter go into the
     * caller's list.
     */
    public void setFloatComponents(List<Component> floatComponents) {
        this.floatComponents = floatComponents;
    }

    public void setPageBody(List<Component> pageBody) {
        this.pageBody = pageBody;
    }

    public void setPageTitle(TitleComponent pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setPageTop(List<Component> pageTop) {
        this.pageTop = pageTop;
    }

    public void setShowNewTab(boolean showNewTab) {
        isShowNewTab = showNewTab;
    }

    public void setStickBottom(List<Component> stickBottom) {
        this.stickBottom = stickBottom;
    }
    public void setToast(LazToastComponent toast) {
        this.toast = toast;
    }

    public void setWarningTips(FloatTipsComponent warningTips) {
        this.warningTips = warningTips;
    }
}
