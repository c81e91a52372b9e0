/*
 * Rebuilds the footer mods whenever a refresh or search result event arrives, and tears them down
 * on a clear event. init attaches the widget and subscribes this presenter, after which the
 * onEventMainThread handlers route into refreshFooters. A rebuild destroys the old mods and reads
 * the footer mod names from the latest result's theme. For each name it picks a Weex, Muise or
 * native creator by the bean's type. Each created mod gets a view setter carrying its position, is
 * stored in the widget list, and is then attached and bound.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.util.List;

public final class ListFooterPresenterImpl extends BaseWidgetPresenter<ListFooterView, BaseSrpListFooterWidget> implements ListFooterPresenter {

    /**
     * 根据最近一次搜索结果重建列表 Footer
     */
    private void refreshFooters() {
        // Each old mod is destroyed before the list is cleared, because this list is the only
        // reference the presenter keeps to them.
        BaseSrpListFooterWidget widget = getWidget();

        // 清理列表 Footer
        for (ModWidget mod : widget.mListFooterWidgets) {
            mod.destroy();
        }
        widget.mListFooterWidgets.clear();

        WidgetModelAdapter model = widget.getModel();
        BaseSearchResult searchResult = model.getScopeDatasource().getLastSearchResult();

        // With no result the footer stays empty, since the old mods have already been removed.
        if (searchResult == null) {
            getCore().log().warn("BaseSrpListFooterPresenter", "result is null when search finished");
            return;
        }

        if (searchResult.isFailed()) {
            // 失败了也没关系，列表已经空了
            return;
        }

        // Names are processed in theme order. A name that appears twice builds two mods for the
        // same bean, because nothing here removes duplicates.
        List<String> footers = searchResult.getThemeBean().listFooters;

        for (String footerModName : footers) {
            if (TextUtils.isEmpty(footerModName)) {
                getCore().log().warn("BaseSrpListFooterPresenter", "empty mod field in theme");
                continue;
            }
            TypedBean modEntity = searchResult.getMod(footerModName);
            if (modEntity == null) {
                getCore().log().error("BaseSrpListFooterPresenter", "no mod for : " + footerModName, null, false);
                continue;
            }
            BaseSrpListFooterWidget mWidget = getWidget();
            // The index is read before the new mod is added, so it equals the number of footers
            // built so far. For example, with two footers already built, the third gets index 2
            // and its view is inserted as the container's third child. Names that were skipped
            // take no index.
            int index = mWidget.mListFooterWidgets.size();
            ListFooterViewSetter view = new ListFooterViewSetter(mWidget, index);
            LinearLayout container = ((ListFooterView) mWidget.getIView()).getListFooterContainer();
            List<ModWidget> mods = mWidget.mListFooterWidgets;
            ModWidget modWidget;
            // Weex and Muise beans need both a template, looked up by the bean's type, and a
            // creator. If either is missing, the mod is skipped without a log entry.
            if (modEntity instanceof WeexBean) {
                // 使用 Weex 渲染

                // 0. 获取 mod 对应的模板
                TemplateBean template = mWidget.getModel().getScopeDatasource().getTemplate(modEntity.type);

                if (template == null) {
                    continue;
                }

                // 1. 创建 Mod
                Creator<BaseDynModParamPack, Object> creator = ((ListFactory) mWidget.getCore().factory().listFactory()).listFooterWeexWidget;
                if (creator == null) {
                    // 未注册无法使用
                    continue;
                }
                ModWidget modFooter;
                // The widget's creator parameters get the footer container and this mod's setter,
                // and are then wrapped together with the template for the dynamic creator.
                BaseSrpParamPack creatorParam = mWidget.getCreatorParam();
                creatorParam.container = container;
                creatorParam.setter = view;
                BaseDynModParamPack param = new BaseDynModParamPack(creatorParam, template);
                modFooter = (ModWidget) creator.create(param);
                modWidget = modFooter;
            } else if (modEntity instanceof MuiseBean) {
                // 使用 Muise 渲染

                // 0. 获取 mod 对应的模板
                TemplateBean template = mWidget.getModel().getScopeDatasource().getTemplate(modEntity.type);

                if (template == null) {
                    continue;
                }

                // 1. 创建 Mod
                Creator<BaseDynModParamPack, Object> creator = mWidget.getCore().factory().muise.modCreator;
                if (creator == null) {
                    // 未注册无法使用
                    continue;
                }
                // Unlike the Weex branch, Muise mods come from the framework-wide Muise creator
                // rather than one registered on the list factory.
                ModWidget modFooter;
                BaseSrpParamPack creatorParam = mWidget.getCreatorParam();
                creatorParam.container = container;
                creatorParam.setter = view;
                BaseDynModParamPack param = new BaseDynModParamPack(creatorParam, template);
                modFooter = (ModWidget) creator.create(param);
                modWidget = modFooter;
            } else {
                // 使用原生渲染
                BaseSrpParamPack param = mWidget.getCreatorParam();
                param.container = container;
                param.setter = view;
                // Native mods are looked up by the bean's runtime class in the mod registry. A
                // null result is skipped just below.
                modWidget = mWidget.getCore().modRegistry().create(modEntity.getClass(), param);
            }
            if (modWidget == null) {
                continue;
            }
            // The mod is recorded before it is attached and bound, so the next refresh or clear
            // will destroy it.
            mods.add(modWidget);
            modWidget.attachToContainer();
            modWidget.bindData(modEntity);

        }
    }

    @Override
    public final void init() {
        // Attaches the footer widget, then subscribes this presenter to the scope datasource and
        // to widget events so the handlers below can receive result, refresh and clear events.
        getWidget().attachToContainer();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    /**
     * Footers are cleared only when the event asks for it. No rebuild follows, so the footer stays
     * empty until the next refresh or search result.
     */
    public void onEventMainThread(ClearHeaderEvent event) {

        if (!event.shouldClear()) {
            return;
        }

        // 清理列表 Footer
        BaseSrpListFooterWidget widget = getWidget();
        for (ModWidget mod : widget.mListFooterWidgets) {
            mod.destroy();
        }
        widget.mListFooterWidgets.clear();
    }

    /**
     * A refresh and a new search result both rebuild the whole footer from the latest result.
     */
    public void onEventMainThread(RefreshEvent event) {
        refreshFooters();
    }

    public void onEventMainThread(SearchResultEvent event) {
        refreshFooters();
    }

}
