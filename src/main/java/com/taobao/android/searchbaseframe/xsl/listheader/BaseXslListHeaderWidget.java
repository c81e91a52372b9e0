/*
 * Manages the mod widgets shown in the Xsl list header, kept in three lists: fold mods, sticky
 * mods and list-header mods. addWidget builds a mod from a typed bean with a Weex, Muise or native
 * creator, then attaches and binds it; fold mods go into the header view's fold container and
 * sticky mods into the parent list widget's sticky container. The remove methods detach a whole
 * group and hand the widgets back so callers can reinsert them, and getListHeaderTops reports
 * where each list-header mod sits.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexBean;
import com.taobao.android.searchbaseframe.widget.ContainerViewSetter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactoryHolder;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListWidget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Xsl列表头 widget 基类
 */
public class BaseXslListHeaderWidget extends BaseSrpWidget implements IBaseXslListHeaderWidget {

  /**
   * 折叠 mod 组件列表
   */
  public final List<ModWidget> mFoldWidgets;

  /**
   * 吸顶 mod 组件列表
   */
  public final List<ModWidget> mStickyWidgets;


  /**
   * 列表头 mod 组件列表
   */
  public final List<ModWidget> mListHeaderWidgets;


  /**
   * The three lists start empty and are final; callers change their contents but never replace
   * them.
   */
  public BaseXslListHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder dxWidgetHolder,
                                 @NonNull WidgetModelAdapter model, @Nullable ViewGroup container,
                                 @Nullable ViewSetter viewSetter) {
    super(activity, dxWidgetHolder, model, container, viewSetter);

    mFoldWidgets = new ArrayList<>();
    mStickyWidgets = new ArrayList<>();
    mListHeaderWidgets = new ArrayList<>();
  }

  @Override
  protected final String getLogTag() {
    return "BaseXslListHeaderWidget";
  }


  @Override
  protected final IView onCreateView() {
    // The view and the presenter both come from header creators in the Xsl list factory, each
    // called with a null param.
    return (IBaseXslListHeaderView) ((XslFactoryHolder) getCore()
        .factory().getXslFactory()).getListFactory().listHeaderView.create(null);
  }

  @Override
  protected final IPresenter onCreatePresenter() {
    return (IListHeaderPresenter) ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().listHeaderPresenter.create(null);
  }





  @Override
  public final View getStickyMaskView() {
    return ((IBaseXslListHeaderView) getIView()).getStickyMaskView();
  }




  @Override
  public final ArrayList getListHeaderTops() {
    // Tops are measured within the header root: the container's top plus each mod view's top
    // inside it. For example, a container at 120 and a mod view at 40 give 160, and a mod with no
    // view reports 120.
    int offset = ((IBaseXslListHeaderView) getIView()).getListHeaderContainer().getTop();

    final List<ModWidget> modWidgets = mListHeaderWidgets;
    ArrayList<Integer> result = new ArrayList<>();

    for (ModWidget modWidget : modWidgets) {

      View modView = modWidget.getView();

      int top = modView == null ? offset : offset + modView.getTop();
      result.add(top);
    }
    return result;
  }




  /**
   * Passing an existing widget skips creation: it is only recorded, reattached and rebound rather
   * than rebuilt.
   */
  private void addWidget(BaseTypedBean typedBean, List<ModWidget> list,
                         @NonNull ViewGroup container, ModWidget modWidget) {

    if (modWidget != null) {
      list.add(modWidget);
      modWidget.attachToContainer();
      modWidget.bindWithData(typedBean);
      return;
    }

    // A new widget puts its view straight into the given container through a ContainerViewSetter,
    // with no slot index, unlike the footer mods.
    final ViewSetter containerViewSetter = new ContainerViewSetter(container);
    final BaseSrpParamPack baseParamPack = getCreatorParam();
    baseParamPack.setter = containerViewSetter;
    baseParamPack.container = container;

    // Weex beans use the Weex creator from the Xsl header factory and Muise beans the core's Muise
    // mod creator; both need a template for the bean type, and without a template or a creator
    // nothing is added.
    if (typedBean instanceof WeexBean) {
      final TemplateBean template = getModel().getScopeDatasource().getTemplate(typedBean.type);
      if (template == null) {
        return;
      }
      Creator<BaseDynModParamPack, Object> creator = ((XslFactoryHolder) getCore()
          .factory().getXslFactory()).getHeaderFactory().weexModWidget;

      if (creator == null) {
        return;
      }

      final BaseDynModParamPack param = new BaseDynModParamPack(baseParamPack, template);
      modWidget = (ModWidget) creator.create(param);
    } else if (typedBean instanceof MuiseBean) {
      final TemplateBean template = getModel().getScopeDatasource().getTemplate(typedBean.type);
      if (template == null) {
        return;
      }
      Creator<BaseDynModParamPack, Object> creator = getCore().config().muise
          .modCreator;

      if (creator == null) {
        return;
      }

      final BaseDynModParamPack param = new BaseDynModParamPack(baseParamPack, template);
      modWidget = (ModWidget) creator.create(param);
    } else {
      // Other beans go to the mod widget factory by bean class; a null result also adds nothing.
      modWidget = getCore().modWidgetFactory().createWidget(typedBean.getClass(), baseParamPack);
    }

    if (modWidget == null) {
      return;
    }

    // Record, attach, then bind, the same order used for reused widgets.
    list.add(modWidget);
    modWidget.attachToContainer();
    modWidget.bindWithData(typedBean);

  }

  public final void addFoldWidget(BaseTypedBean typedBean, @Nullable ModWidget modWidget) {

    final List<ModWidget> list = mFoldWidgets;

    final ViewGroup container = ((IBaseXslListHeaderView) getIView()).getFoldContainer();

    addWidget(typedBean, list, container, modWidget);
  }

  public final void addStickyWidget(BaseTypedBean typedBean, @Nullable ModWidget modWidget) {
    final List<ModWidget> list = mStickyWidgets;
    // The sticky container belongs to the parent, which must implement IBaseXslListWidget or this
    // cast throws.
    final ViewGroup container = ((IBaseXslListWidget) getParent()).getStickyContainer();

    addWidget(typedBean, list, container, modWidget);
  }

  /**
   * Views are only taken out of their container, not destroyed; the returned copy keeps them in
   * order so they can later be passed back to addFoldWidget or addStickyWidget, while the field
   * list is emptied.
   */
  public final LinkedList removeFoldWidgets() {
    for (ModWidget mFoldWidget : mFoldWidgets) {
      mFoldWidget.removeFromContainer();
    }
    LinkedList ilist = new LinkedList(mFoldWidgets);
    mFoldWidgets.clear();
    return ilist;
  }

  /**
   * Works like removeFoldWidgets, but on the list-header mods.
   */
  public final LinkedList removeListHeaderWidgets() {
    for (ModWidget mListHeaderWidget : mListHeaderWidgets) {
      mListHeaderWidget.removeFromContainer();
    }
    LinkedList ilist = new LinkedList(mListHeaderWidgets);
    mListHeaderWidgets.clear();
    return ilist;
  }

  public final LinkedList removeStickyWidgets() {
    for (ModWidget mStickyWidget : mStickyWidgets) {
      mStickyWidget.removeFromContainer();
    }
    LinkedList ilist = new LinkedList(mStickyWidgets);
    mStickyWidgets.clear();
    return ilist;
  }

}
