/*
 * Logic widget that tracks zoom state and layout events for the search page header. addListener
 * skips duplicates and gives each new listener the current primary and secondary scales at once.
 * onComponentDestroy clears the listeners and drops the event subscription. The event handlers
 * record the app bar's height, its absolute scroll offset, and the first scene-layer widget when
 * that widget is a ChildPageSceneConfig.
 */
package com.zalnotra.android.search.srp.promotionHeader;

import android.app.Activity;
import android.taobao.windvane.cache.MiscUtils;

import com.zalnotra.android.search.srp.LasSrpPageWidget;
import com.zalnotra.android.search.srp.sortbar.SortBarWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ChildPageSceneConfig;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.uikit.ImmersiveActivity;
import com.taobao.android.searchbaseframe.widget.BaseLogicWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

import java.util.ArrayList;

/**
 *
 * 搜索主页头图
 * */
public final class SearchPromotionWidget extends BaseLogicWidget {
    /**
     * Kept in the order added. contains uses equals, so a listener is stored only once.
     */
    private final ArrayList<HeaderScaleListener> listeners = new ArrayList<>();
    private int appbarHeight;
    private int appbarOffset;
    private ChildPageSceneConfig sceneWidget;
    /** 第一阶段放大倍数 */
    private float primaryScale = 1.0f;
    /** 第二阶段放大倍数 */
    private float secondaryScale = 1.0f;
    public SearchPromotionWidget(Activity activity, LasSrpPageWidget parent) {
        super(activity, parent);
        subscribeEvent(this);
        MiscUtils.dpToPx(48);
        if (getActivity() instanceof ImmersiveActivity){
            ((ImmersiveActivity) getActivity()).isImmersiveStatusBarEnabled();
        }
        MiscUtils.dpToPx(55);
        MiscUtils.dpToPx(45);
    }

    @Override
    protected final String getWidgetName() {
        return "SearchPromotionWidget";
    }

    @Override
    protected final void onComponentDestroy() {
        try {
            if (listeners != null) {
                listeners.clear();
            }
            unsubscribeEvent(this);
        } catch (Exception ignore) {
        }
    }

    /**
     * Null is ignored, and a listener that is already present is not notified again.
     */
    public final void addListener(HeaderScaleListener listener) {
        if (listener == null){
            return;
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.setPrimaryScale(primaryScale);
            listener.setSecondaryScale(secondaryScale);
        }
    }

    public void onEventMainThread(ChildPageEvent.HeaderWidgetChanged event) {
        IWidget first;
        // Set to null when the list is empty or its first element is not a ChildPageSceneConfig,
        // so an old scene config is not kept.
        sceneWidget = !event.sceneLayerWidgets.isEmpty()
                && (first = event.sceneLayerWidgets.get(0)) instanceof ChildPageSceneConfig
                ? (ChildPageSceneConfig) first : null;
        if (!event.halfStickyWidgets.isEmpty()) {
            for (IWidget widget :event.halfStickyWidgets){
                if (widget instanceof SortBarWidget){
                    break;
                }
            }
        }
    }

    public void onEventMainThread(PageEvent.AppBarMove event) {
        // The offset is stored as an absolute value, so moves of -120 and 120 both record 120. An
        // unchanged value returns early.
        int totalScrollRange = Math.abs(event.movedOffset);
        if (appbarOffset == totalScrollRange){
            return;
        }
        appbarOffset = totalScrollRange;
    }

    public void onEventMainThread(PageEvent.SyncAppbarHeight event) {
        if (appbarHeight == event.height){
            return;
        }
        appbarHeight = event.height;
    }
}
