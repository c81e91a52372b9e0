/*
 * Runs a single search-result child page. It builds its presenter from the child page factory and
 * picks its root view from the page model's "showSceneLayer" extra. That choice, stored in
 * sceneLayerEnabled, later decides where the list goes, where sticky and scene-layer views are
 * attached, and which pull layout is used. So createRootView must run before the other
 * view-dependent methods. Header sub-widgets are built from beans in addSubHeaderWidget and
 * addSceneLayerWidget, kept in four public lists, and reported to the scope through
 * onHeaderWidgetsChanged. Reloads, tab switches and pull gestures are passed on as posted events.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageRefreshEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ChildPageSceneConfig;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ChildPageSceneView;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseSrpNormalChildPageWidget extends BaseSrpWidget implements NormalChildPageFrameView {

    public static Creator<Void, ? extends NormalChildPageView> childPageWidgetCreator = NormalChildPageViewImpl.CREATOR;
    public static Creator<Void, ? extends NormalChildPageView> sceneLayerCreator = ChildPageSceneView.CREATOR;

    /**
     * Filled in insertion order by the add methods; these lists are passed by reference in the
     * HeaderWidgetChanged event, so later changes show through.
     */
    public final List<ModWidget> mFoldWidgets = new ArrayList<>();
    public final List<ModWidget> mHalfStickyWidgets = new ArrayList<>();
    public final List<ModWidget> mStickyWidgets = new ArrayList<>();
    public final List<ModWidget> mSceneLayerWidgets = new ArrayList<>();

    private IBaseSrpListWidget listWidget;
    private ModWidget filterWidget;
    /**
     * Set once in createRootView; false until then, so methods called earlier act as if there were
     * no scene layer.
     */
    private boolean sceneLayerEnabled;

    public BaseSrpNormalChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parentWidgetHolder, @NonNull WidgetModelAdapter widgetModel, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parentWidgetHolder, widgetModel, container, viewSetter);
    }

    @Override
    protected final String getWidgetTag() {
        return "BaseSrpChildPageWidget";
    }

    @Override
    protected final IPresenter createPresenter() {
        // The creator gets a null param; its result must be a NormalChildPagePresenter, or the
        // cast throws ClassCastException, and a null creator field throws NullPointerException.
        return (NormalChildPagePresenter) ((ChildPageFactory) getCore().factories().getChildPageFactory()).normalChildPagePresenter.create(null);
    }

    @Override
    protected final IView createRootView() {
        Object o = getModel().getPageModel().getExtra("showSceneLayer");
        // Only a real Boolean true turns the scene layer on; a missing extra, Boolean false, or
        // the String "true" all give false.
        sceneLayerEnabled = o instanceof Boolean && (Boolean)o == true;
        return sceneLayerEnabled ? (NormalChildPageView) ChildPageSceneView.CREATOR.create(null) : new NormalChildPageViewImpl();
    }

    @Override
    @Nullable
    public String getScopeTag() {
        return "childPageWidget";
    }

    /**
     * The data argument is ignored; a refresh always asks the presenter to load the search result
     * again.
     */
    @Override
    public final void onDataRefresh(@Nullable Object data) {
        ((NormalChildPagePresenter) getPresenter()).loadSearchResult();
    }

    public final void createListWidget() {
        // The list widget is created with the root view as its container and a ListContainerSetter
        // bound to this widget; the cast needs the root view to be a ViewGroup.
        BaseSrpParamPack param = getCreatorParam();
        param.container = (ViewGroup) getView();
        param.setter = new ListContainerSetter(this);
        listWidget = ((ChildPageFactory) getCore().factories().getChildPageFactory()).listWidget.create(param);
    }

    public final void createFilterWidget() {
        Creator creator = ((ChildPageFactory) getCore().factories().getChildPageFactory()).filterWidget;
        // The filter is optional: with no creator configured, filterWidget stays null and nothing
        // else happens.
        if (creator == null) {
            return;
        }
        BaseSrpParamPack param = getCreatorParam();
        filterWidget = (ModWidget) creator.create(param);
    }

    /**
     * Weex and Muise beans need a template registered under data.type in the scope datasource;
     * other beans are built by the core's mod widget registry, keyed by the bean's runtime class.
     */
    private void addSubHeaderWidget(BaseTypedBean data, List holder, @Nullable LinearLayout container) {
        IWidget subWidget = null;
        if (data instanceof WeexBean) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(data.type);
            if (templateBean == null) {
                return;
            }
            // Weex headers use the header factory's weexModWidget, while the Muise branch below
            // takes the core's muise modCreator directly.
            Creator<BaseDynModParamPack, Object> subHeaderWidgetCreator = ((HeaderFactory) getCore().factories().getHeaderFactory()).weexModWidget;
            if (subHeaderWidgetCreator == null) {
                return;
            }
            BaseDynModParamPack creatorParam = new BaseDynModParamPack(getCreatorParam(), templateBean);
            subWidget = (ModWidget) subHeaderWidgetCreator.create(creatorParam);
        } else if (data instanceof MuiseBean) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(data.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, Object> subHeaderWidgetCreator = getCore().factories().muise.modCreator;
            if (subHeaderWidgetCreator == null) {
                return;
            }
            BaseDynModParamPack creatorParam = new BaseDynModParamPack(getCreatorParam(), templateBean);
            subWidget = (ModWidget) subHeaderWidgetCreator.create(creatorParam);
        } else {
            BaseSrpParamPack creatorParam = getCreatorParam();
            // Native widgets get a new LinearLayout as their container instead of this widget's
            // view.
            creatorParam.container = new LinearLayout(mActivity);
            subWidget = getCore().modWidgets().create(data.getClass(), creatorParam);
        }
        // A missing template, a missing creator or an unregistered bean class all end here without
        // adding anything.
        if (subWidget == null) {
            return;
        }
        // The widget is stored, its view built, and its data bound before it is attached; it is
        // attached only when a container was passed, which only addStickyWidget does in scene
        // mode.
        holder.add(subWidget);
        subWidget.ensureView();
        subWidget.onDataRefresh(data);
        if (container != null) {
            container.addView(subWidget.getView());
        }
        getCore().log().debug("BaseSrpChildPageWidget", "create sub header widget and bind with data");
    }

    public final void addFoldWidget(BaseTypedBean data) {
        addSubHeaderWidget(data, mFoldWidgets, null);
    }

    public final void addHalfStickyWidget(BaseTypedBean data) {
        addSubHeaderWidget(data, mHalfStickyWidgets, null);
    }

    /**
     * In scene mode sticky views go straight into the scene view's content layout; otherwise they
     * are only collected and later reported in the header event.
     */
    public final void addStickyWidget(BaseTypedBean data) {
        if (sceneLayerEnabled) {
            addSubHeaderWidget(data, mStickyWidgets, ((ChildPageSceneView) getIView()).getContentLayout());
        } else {
            addSubHeaderWidget(data, mStickyWidgets, null);
        }
    }

    /**
     * Follows addSubHeaderWidget, but Weex and Muise beans use the header factory's scene-layer
     * creators. The presenter is told the new layer, and the view is inserted at the front of the
     * top frame.
     */
    public final void addSceneLayerWidget(BaseTypedBean data) {
        IWidget subWidget = null;
        if (data instanceof WeexBean) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(data.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, Object> subHeaderWidgetCreator = ((HeaderFactory) getCore().factories().getHeaderFactory()).sceneLayerModWidget;
            if (subHeaderWidgetCreator == null) {
                return;
            }
            BaseDynModParamPack creatorParam = new BaseDynModParamPack(getCreatorParam(), templateBean);
            subWidget = (ModWidget) subHeaderWidgetCreator.create(creatorParam);
        } else if (data instanceof MuiseBean) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(data.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, Object> subHeaderWidgetCreator = ((HeaderFactory) getCore().factories().getHeaderFactory()).sceneLayerMuiseModWidget;
            if (subHeaderWidgetCreator == null) {
                return;
            }
            BaseDynModParamPack creatorParam = new BaseDynModParamPack(getCreatorParam(), templateBean);
            subWidget = (ModWidget) subHeaderWidgetCreator.create(creatorParam);
        } else {
            BaseSrpParamPack creatorParam = getCreatorParam();
            creatorParam.container = new LinearLayout(mActivity);
            subWidget = getCore().modWidgets().create(data.getClass(), creatorParam);
        }
        if (subWidget == null) {
            return;
        }
        ((List) mSceneLayerWidgets).add(subWidget);
        subWidget.ensureView();
        subWidget.onDataRefresh(data);
        ((NormalChildPagePresenter) getPresenter()).setSceneLayer(subWidget instanceof ChildPageSceneConfig ? ((ChildPageSceneConfig) subWidget) : null);
        // Index 0 puts the newest view first in the top frame's children, so it is drawn beneath
        // earlier ones.
        if (sceneLayerEnabled) {
            ((ChildPageSceneView) getIView()).getTopFrame().addView(subWidget.getView(), 0);
        }
        getCore().log().debug("BaseSrpChildPageWidget", "create sub header widget and bind with data");
    }

    public ViewGroup getListContainer() {
        // In scene mode the list sits in the scene view's content frame; otherwise it sits
        // directly in the root view.
        return sceneLayerEnabled ? ((ChildPageSceneView) getIView()).getContentFrame() : (ViewGroup) getView();
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void reload() {
        // Reload does no work itself; it posts a refresh event for listeners to act on.
        postEvent(ChildPageRefreshEvent.create());
    }

    @Override
    public final void onHeaderWidgetsChanged() {
        // In scene mode sticky widgets are already attached inside the content layout, so the
        // event reports an empty sticky list for them.
        List<ModWidget> sticky = sceneLayerEnabled ? Collections.emptyList() : mStickyWidgets;
        postScopeEvent(ChildPageEvent.HeaderWidgetChanged.create(mFoldWidgets, mHalfStickyWidgets, sticky, mSceneLayerWidgets));
    }

    @Override
    public void onTabChanged() {
        // The old tab and page name must be read before setCurrentDatasource replaces the current
        // datasource. For example, switching from tab "all" to tab "shop" posts ("all", oldPage,
        // "shop", newPage).
        final String oldTabName = getModel().getPageModel().getCurrentDatasource().getTab();
        final String oldPageName = getModel().getPageModel().getCurrentDatasource().getParamValue("page_name");
        getModel().getPageModel().setCurrentDatasource(getModel().getScopeDatasource());
        final String newTabName = getModel().getScopeDatasource().getTab();
        final String newPageName = getModel().getScopeDatasource().getParamValue("page_name");
        postScopeEvent(ChildPageEvent.TabChanged.create(oldTabName, oldPageName, newTabName, newPageName));
    }

    @Override
    public void setTabArguments(Bundle arguments) {

    }

    @Override
    public void destroyScopeDatasource() {
        // With no scope datasource this is a no-op; otherwise the datasource is logged and
        // destroyed.
        SearchDatasource datasource = getModel().getScopeDatasource();
        if (datasource == null) {
            return;
        }
        SearchLog.e("BaseSrpChildPageWidget", "destroy datasource: " + datasource);
        datasource.destroy();
    }

    public final void clearStickyWidgets() {
        // Each widget is destroyed before the list is cleared. In scene mode the content layout's
        // views are removed too, because addStickyWidget attached them there.
        for (ModWidget widget : mStickyWidgets) {
            widget.destroy();
        }
        mStickyWidgets.clear();
        if (sceneLayerEnabled) {
            ((ChildPageSceneView) getIView()).getContentLayout().removeAllViews();
        }
    }

    public final void clearSceneLayerWidgets() {
        // Same teardown for scene-layer widgets, whose views live in the scene view's top frame.
        for (ModWidget widget : mSceneLayerWidgets) {
            widget.destroy();
        }
        mSceneLayerWidgets.clear();
        if (sceneLayerEnabled) {
            ((ChildPageSceneView) getIView()).getTopFrame().removeAllViews();
        }
    }

    public final void attachListPullListener() {
        // Needs a list widget and a built root view, and only BaseSrpListWidget exposes the
        // RecyclerView used as the scroll target.
        if (listWidget == null || getView() == null) {
            return;
        }
        if (!(listWidget instanceof BaseSrpListWidget)) {
            return;
        }
        SwipeRefreshFrameLayout swipeRefreshFrameLayout = null;
        // The root view may itself be the pull layout; failing that, scene mode takes the scene
        // view's refresh layout, and without either nothing is attached.
        if (getView() instanceof SwipeRefreshFrameLayout) {
            swipeRefreshFrameLayout = (SwipeRefreshFrameLayout) getView();
        } else if (sceneLayerEnabled) {
            swipeRefreshFrameLayout = ((ChildPageSceneView) getIView()).getRefreshLayout();
        }
        if (swipeRefreshFrameLayout == null) {
            return;
        }
        swipeRefreshFrameLayout.setScrollTarget(((BaseSrpListWidget) listWidget).getRecyclerView());
        // Pull gestures become page events: pulling reports the offset, refresh expands the scene
        // layer, direct release hides it, and cancel folds it, each with the gesture direction.
        swipeRefreshFrameLayout.setPullingListener(new SwipeRefreshFrameLayout.PullingListener() {

            @Override
            public final void onPulling(float offset) {
                postEvent(PageEvent.ListPulled.create(offset));
            }

            @Override
            public final void onRefresh(String direction) {
                postEvent(PageEvent.SceneLayerExpand.create(direction));
            }

            @Override
            public final void onDirectRelease(String direction) {
                postEvent(PageEvent.SceneLayerHidden.create(direction));
            }

            @Override
            public final void onCancel(String direction) {
                postEvent(PageEvent.SceneLayerFold.create(direction));
            }
        });
    }
}
