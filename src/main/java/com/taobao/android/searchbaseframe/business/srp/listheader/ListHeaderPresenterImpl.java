/*
 * Rebuilds the header mods from the accumulated search result whenever a refresh arrives, or when
 * a search result event asks for it. init attaches the widget and subscribes this presenter. A
 * rebuild destroys the old mods and reads the header names from the result's theme. For each name
 * it picks a Weex, Muise or native creator by the bean's type. Each created mod gets a setter
 * carrying its position, is stored in the widget list, and is then attached and bound.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.util.List;

public final class ListHeaderPresenterImpl extends BaseWidgetPresenter<ListHeaderView, BaseSrpListHeaderWidget> implements ListHeaderPresenter {

    /**
     * 根据全部搜索结果重建列表 Header
     */
    private void refreshHeaders(boolean clear) {
        // A false flag leaves the current headers untouched. For example, a SearchResultEvent
        // whose shouldRefreshHeaders() is false keeps them, while a RefreshEvent always passes
        // true.
        if (!clear) {
            return;
        }

        BaseSrpListHeaderWidget widget = getWidget();

        // 清理列表 Header
        for (ModWidget mod : widget.mListHeaderWidgets) {
            mod.destroy();
        }
        widget.mListHeaderWidgets.clear();

        WidgetModelAdapter model = widget.getModel();
        //获取全部搜索结果
        BaseSearchResult searchResult = model.getScopeDatasource().getTotalSearchResult();
        // Headers read the total result, not the last one. With no result, the header stays empty
        // because the old mods are already gone.
        if (searchResult == null) {
            getCore().log().warn("BaseSrpListHeaderPresenter", "result is null when search finished");
            return;
        }

        if (searchResult.isFailed()) {
            // 失败了也没关系，列表已经空了
            return;
        }

        //主题中配置的列表 Header
        List<String> headers = searchResult.getThemeBean().listHeaders;

        // Names are processed in theme order. Empty names and names without a mod are logged and
        // skipped.
        for (String headerModName : headers) {
            if (TextUtils.isEmpty(headerModName)) {
                getCore().log().warn("BaseSrpListHeaderPresenter", "empty mod field in theme");
                continue;
            }
            TypedBean modEntity = searchResult.getMod(headerModName);
            if (modEntity == null) {
                getCore().log().error("BaseSrpListHeaderPresenter", "no mod for : " + headerModName, null, false);
                continue;
            }
            BaseSrpListHeaderWidget mWidget = getWidget();
            // The size is read before the new mod is added, so the first header built gets 0 and
            // the next gets 1. Skipped names take no position.
            int size = mWidget.mListHeaderWidgets.size();
            ListHeaderViewSetter view = new ListHeaderViewSetter(mWidget, size);
            ViewGroup container = ((ListHeaderView) mWidget.getIView()).getListHeaderContainer();
            List<ModWidget> mods = mWidget.mListHeaderWidgets;
            ModWidget modWidget;
            // Weex and Muise beans need both a template, looked up by type, and a creator. If
            // either is missing, the mod is skipped without a log entry.
            if (modEntity instanceof WeexBean) {
                // 使用 Weex 渲染

                // 0. 获取 mod 对应的模板
                TemplateBean template = mWidget.getModel().getScopeDatasource().getTemplate(modEntity.type);

                if (template == null) {
                    continue;
                }

                // 1. 创建 Mod
                Creator<BaseDynModParamPack, Object> creator = ((ListFactory) mWidget.getCore().factory().listFactory()).listHeaderWeexWidget;
                if (creator == null) {
                    // 未注册无法使用
                    continue;
                }
                ModWidget modHeader;
                // The widget's creator parameters get the header container and this mod's setter,
                // and are then wrapped together with the template.
                BaseSrpParamPack creatorParam = mWidget.getCreatorParam();
                creatorParam.container = container;
                creatorParam.setter = view;
                BaseDynModParamPack param = new BaseDynModParamPack(creatorParam, template);
                modHeader = (ModWidget) creator.create(param);
                modWidget = modHeader;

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
                // Muise mods use the framework-wide Muise creator rather than one on the list
                // factory.
                ModWidget modHeader;
                BaseSrpParamPack creatorParam = mWidget.getCreatorParam();
                creatorParam.container = container;
                creatorParam.setter = view;
                BaseDynModParamPack param = new BaseDynModParamPack(creatorParam, template);
                modHeader = (ModWidget) creator.create(param);
                modWidget = modHeader;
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
            // The mod is recorded before it is attached and bound, so the next rebuild will
            // destroy it.
            mods.add(modWidget);
            modWidget.attachToContainer();
            modWidget.bindData(modEntity);

        }
    }

    @Override
    public final void init() {
        // Attaches the header widget, then subscribes this presenter to the scope datasource and
        // to widget events so the handlers below can receive refresh and result events.
        getWidget().attachToContainer();
        getWidget().getModel().getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
    }

    /**
     * A refresh always rebuilds the headers.
     */
    public void onEventMainThread(RefreshEvent event) {
        refreshHeaders(true);
    }

    /**
     * A new search result rebuilds the headers only when the event says to.
     */
    public void onEventMainThread(SearchResultEvent event) {
        refreshHeaders(event.shouldRefreshHeaders());
    }

}
