/*
 * Rebuilds the Xsl list footer from each search result. After init the presenter receives
 * datasource and widget events; on a refresh or a search result it destroys the current footer
 * mods, walks the layout's listFooters names, builds one ModWidget per usable mod (Weex, Muise or
 * native) and attaches it into the footer view's container. A clear-header event only tears the
 * footers down, with no rebuild.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.parse.TypedBean;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactoryHolder;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;

import java.util.List;

/**
 * Xsl 列表 footer presenter
 *
 */
public final class XslListFooterPresenter extends BaseWidgetPresenter<IXslListFooterView, BaseXslListFooterWidget> implements IXslListFooterPresenter {


  /**
   * Always starts by destroying and forgetting the old mods, so a failed or missing result leaves
   * the footer empty rather than showing the previous one.
   */
  private void refreshFooters() {
    final BaseXslListFooterWidget widget = getWidget();
    for (ModWidget listFooterWidget : widget.mListFooterWidgets) {
      listFooterWidget.destroy();
    }
    widget.mListFooterWidgets.clear();

    final XslSearchResult xslSearchResult = (XslSearchResult) getWidget().getModel().getScopeDatasource()
        .getLastSearchResult();
    // A null result is logged as an error and stops the rebuild; a failed result stops it without
    // logging.
    if (xslSearchResult == null) {
      getPresenterCore().log().error("BaseXslListFooterPresenter", "result is null when search finished");
      return;
    }

    if (xslSearchResult.isFailed()) {
      return;
    }

    // Names that are empty, have no mod in the result, lack a template or creator, or yield no
    // widget are skipped, so the mods after them still appear.
    for (String modName : xslSearchResult.getLayoutInfo().listFooters) {

      if (TextUtils.isEmpty(modName)) {
        getPresenterCore().log().error("BaseXslListFooterPresenter", "empty mod field in theme");
        continue;
      }

      TypedBean modBean = xslSearchResult.getMod(modName);
      if (modBean == null) {
        getPresenterCore().log().errorWithCause("BaseXslListFooterPresenter", "no mod for : " + modName, null, false);
        continue;
      }

      ModWidget modWidget = null;

      BaseXslListFooterWidget baseListFooterWidget = getWidget();
      // The index is the count of mods kept so far, so a skipped name leaves no gap and the setter
      // inserts this mod's view right after the previous kept one. For example, names A, B, C with
      // B skipped give A index 0 and C index 1.
      final int index = baseListFooterWidget.mListFooterWidgets.size();
      final ViewSetter containerViewSetter = new XslListFooterSetter(baseListFooterWidget, index);

      final LinearLayout container = ((IXslListFooterView) baseListFooterWidget.getIView()).getContainer();

      List<ModWidget> targetList = baseListFooterWidget.mListFooterWidgets;

      if (modBean instanceof WeexBean) {
        final TemplateBean template = baseListFooterWidget.getModel().getScopeDatasource().getTemplate(modBean.type);
        if (template == null) {
          continue;
        }
        Creator<BaseDynModParamPack, Object> creator = ((XslFactoryHolder) baseListFooterWidget.getCore()
            .factory().getXslFactory()).getListFactory().listFooterWeexWidget;

        if (creator == null) {
          continue;
        }

        // The creator param pack is filled with the footer container and the index-aware setter
        // before creation, so the new mod places its view through XslListFooterSetter.
        final BaseSrpParamPack baseParamPack = baseListFooterWidget.getCreatorParam();
        baseParamPack.container = container;
        baseParamPack.setter = containerViewSetter;
        final BaseDynModParamPack param = new BaseDynModParamPack(baseParamPack, template);
        modWidget = (ModWidget) creator.create(param);
      } else if (modBean instanceof MuiseBean) {
        final TemplateBean template = baseListFooterWidget.getModel().getScopeDatasource().getTemplate(modBean.type);
        if (template == null) {
          continue;
        }

        // Muise footer mods use the core's general Muise mod creator, while Weex ones use the
        // footer creator from the Xsl list factory.
        Creator<BaseDynModParamPack, Object> creator = baseListFooterWidget.getCore().config().muise
            .modCreator;

        if (creator == null) {
          continue;
        }

        final BaseSrpParamPack baseParamPack = baseListFooterWidget.getCreatorParam();
        baseParamPack.container = container;
        baseParamPack.setter = containerViewSetter;
        final BaseDynModParamPack param = new BaseDynModParamPack(baseParamPack, template);
        modWidget = (ModWidget) creator.create(param);
      } else {

        final BaseSrpParamPack baseParamPack = baseListFooterWidget.getCreatorParam();
        baseParamPack.container = container;
        baseParamPack.setter = containerViewSetter;
        // Any other bean type is built by the mod widget factory, chosen by the bean's class.
        modWidget = baseListFooterWidget.getCore().modWidgetFactory().createWidget(modBean.getClass(), baseParamPack);
      }

      if (modWidget == null) {
        continue;
      }

      // The widget is recorded, then attached, then bound, so its view is already in the footer
      // container when bindWithData runs.
      targetList.add(modWidget);
      modWidget.attachToContainer();
      modWidget.bindWithData(modBean);
    }

  }

  /**
   * 刷新footer
   * @param event RefreshEvent
   */
  public void onEventMainThread(RefreshEvent event) {
    refreshFooters();
  }

  public void onEventMainThread(SearchResultEvent event) {
    refreshFooters();
  }

  @Override
  public final void init() {
    // The presenter subscribes twice, to the scope datasource itself and to the widget's own event
    // channel, so the onEventMainThread handlers receive events from both.
    getWidget().attachToContainer();
    //订阅model自己，非订阅模块widget
    getWidget().getModel().getScopeDatasource().subscribe(this);
    getWidget().subscribeEvent(this);
  }

  public void onEventMainThread(ClearHeaderEvent event) {
    // Clearing is decided per event; when it happens the mods are destroyed and nothing is rebuilt
    // until the next refresh or search result.
    if (!event.shouldClear()) {
      return;
    }

    BaseXslListFooterWidget widget = getWidget();
    for (ModWidget listFooterWidget : widget.mListFooterWidgets) {
      listFooterWidget.destroy();
    }
    widget.mListFooterWidgets.clear();
  }
}
