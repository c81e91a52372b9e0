/*
 * Rebuilds a recommend list's footer mod widgets from the latest search result. init subscribes
 * the presenter to the scope datasource and to widget events; refresh, search-result and
 * refreshing mod events all rebuild the footers, while a clear event only removes them. Each
 * rebuild destroys the old widgets, then creates one widget per named mod in the theme's
 * listFooters, through a Weex creator, a Muise creator or the mod registry, and adds each one's
 * view to the footer container at its position.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.ModEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.util.List;

/**
 * 列表页尾
 */
public final class RcmdListFooterPresenter extends BaseWidgetPresenter<ListFooterView, BaseRcmdListFooterWidget> implements ListFooterPresenter {
    /**
     * ensureView runs first so the footer container exists before any event can trigger a rebuild
     * that inserts views into it.
     */
    @Override
    public final void init() {
        //初始化
        getWidget().ensureView();

        //订阅实体
        getWidget().getModel().getScopeDatasource().subscribe(this);

        getWidget().subscribeEvent(this);

    }
    /**
     * The old widgets are always destroyed and the list cleared first, so a null or failed result
     * leaves the footer empty instead of stale.
     */
    private void refreshFooters() {
        BaseRcmdListFooterWidget widget = getWidget();

        for (ModWidget modWidget : widget.mListFooterWidgets) {
            modWidget.destroy();
        }
        widget.mListFooterWidgets.clear();
        BaseSearchResult res = getWidget().getModel().getScopeDatasource().getLastSearchResult();
        if (res == null) {
            getCore().log().warn("BaseRcmdListFooterPresenter", "result is null when search finished");
            return;
        }
        if (res.isFailed()) {
            return;
        }
        //遍历所有slot，渲染列表页尾
        for (String mod : res.getThemeBean().listFooters) {
            if (TextUtils.isEmpty(mod)) {
                getCore().log().warn("BaseRcmdListFooterPresenter", "empty mod field in theme");
                continue;
            }
            TypedBean bean = res.getMod(mod);
            if (bean == null) {
                getCore().log().error("BaseRcmdListFooterPresenter", android.taobao.windvane.embed.a_2.a("no mod for : ", mod), null, false);
                continue;
            }

            ModWidget modWidget;
            BaseRcmdListFooterWidget footerWidget = getWidget();
            // pos is the number of widgets actually kept, so a skipped mod uses no slot; for
            // listFooters [a, "", b] the views of a and b go to indices 0 and 1.
            int pos = footerWidget.mListFooterWidgets.size();
            ListFooterSetter setter = new ListFooterSetter(footerWidget, pos);
            LinearLayout place = ((ListFooterView) footerWidget.getIView()).getContainer();
            List<ModWidget> toFill = footerWidget.mListFooterWidgets;
            // 创建widget
            if (bean instanceof WeexBean) {
                TemplateBean template = footerWidget.getModel().getScopeDatasource().getTemplate(bean.type);
                if (template == null) {
                    continue;
                }
                Creator<BaseDynModParamPack, Object> creator = ((RcmdFactory) footerWidget.getCore().factory().custom()).listFooterWeexWidget;
                if (creator == null) {
                    continue;
                }
                BaseSrpParamPack pack = footerWidget.getCreatorParam();
                // Setting container and setter on the pack lets the created widget attach its view
                // to the footer LinearLayout through ListFooterSetter at index pos.
                pack.container = place;
                pack.setter = setter;
                BaseDynModParamPack dynPack = new BaseDynModParamPack(pack, template);
                modWidget = (ModWidget) creator.create(dynPack);
            } else {
                if (bean instanceof MuiseBean) {
                    TemplateBean template = footerWidget.getModel().getScopeDatasource().getTemplate(bean.type);
                    if (template == null) {
                        continue;
                    }
                    Creator<BaseDynModParamPack, Object> creator = footerWidget.getCore().factory().muise.modCreator;
                    if (creator == null) {
                        continue;
                    }
                    BaseSrpParamPack pack = footerWidget.getCreatorParam();
                    pack.container = place;
                    pack.setter = setter;
                    BaseDynModParamPack dynPack = new BaseDynModParamPack(pack, template);
                    modWidget = (ModWidget) creator.create(dynPack);
                } else {
                    BaseSrpParamPack pack = footerWidget.getCreatorParam();
                    pack.container = place;
                    pack.setter = setter;
                    modWidget = footerWidget.getCore().modRegistry().createWidget(bean.getClass(), pack);
                }
            }
            // A widget that couldn't be created is skipped and not stored, leaving its slot to the
            // next mod.
            if (modWidget == null) {
                continue;
            }
            toFill.add(modWidget);

            // The view is created before binding so the bound data has a view to fill.
            modWidget.ensureView(); //初始化
            modWidget.bindWithData(bean); //填充数据
        }
    }
    public void onEventMainThread(RefreshEvent event) {
        refreshFooters();
    }

    public void onEventMainThread(SearchResultEvent event) {
        refreshFooters();
    }

    public void onEventMainThread(ModEvent event) {
        // Only mod events that ask for a refresh rebuild the footers.
        if (event.shouldRefresh()) {
            refreshFooters();
        }
    }

    /**
     * Destroys and drops every footer widget without rebuilding; nothing happens unless the event
     * asks to clear.
     */
    public void onEventMainThread(ClearHeaderEvent event) {
        if(!event.shouldClear()){
            return;
        }

        BaseRcmdListFooterWidget widget = getWidget();
        for (ModWidget modWidget : widget.mListFooterWidgets) {
            modWidget.destroy();
        }
        widget.mListFooterWidgets.clear();
    }
}
