/*
 * Holds the tunable settings of the recommendation feed and lets callers swap component creators.
 * The only way to build one is the static install, whose private constructor registers the
 * instance in the SCore's configs and installs a new RcmdFactory as the core factory's custom
 * factory. Every creator setter casts that custom factory to RcmdFactory and overwrites one field.
 * These setters therefore work only while the custom factory is still an RcmdFactory; any other
 * factory makes the cast throw ClassCastException. The upper-case public fields are plain mutable
 * values with defaults.
 */
package com.taobao.android.searchbaseframe.business.recommend;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.recommend.error.IRcmdErrorPresenter;
import com.taobao.android.searchbaseframe.business.recommend.error.IRcmdErrorView;
import com.taobao.android.searchbaseframe.business.recommend.list.IRcmdListPresenter;
import com.taobao.android.searchbaseframe.business.recommend.list.IRcmdListView;
import com.taobao.android.searchbaseframe.business.recommend.loading.LoadingPresenter;
import com.taobao.android.searchbaseframe.business.recommend.loading.LoadingView;
import com.taobao.android.searchbaseframe.business.recommend.tab.TabView2;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModCreatorParam;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;

import java.io.Serializable;

/**
 * 推荐流配置项
 */
@Keep
public class RcmdConfig implements Serializable {

    /**
     * The same type key links both registrations: the ModCreatorParam goes to modCreators, and the
     * widget creator is registered in modWidgets under param.getType(). This pairs parsed header
     * data with the widget that renders it.
     */
    public void registerHeader(@NonNull  ModCreatorParam<? extends BaseTypedBean, ? extends BaseSearchResult> param, @NonNull Creator<BaseSrpParamPack, ? extends ModWidget> creator) {
        mCore.modCreators().register(param);
        mCore.modWidgets().register(param.getType(), creator);
    }

    /**
     * The new instance is not returned; it is reachable through core.configs(), where the
     * constructor registers it. Each call builds another RcmdFactory with default creators.
     */
    @Keep
    public static void install(SCore core){
        new RcmdConfig(core);
    }

    /**
     * 设置{@link com.taobao.android.searchbaseframe.business.recommend.error.IRcmdErrorPresenter}
     * @param creator
     */
    public void setErrorPresenter(Creator<Void, ? extends IRcmdErrorPresenter> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).errorPresenter = creator;
    }

    /**
     * 设置{@link IRcmdErrorView}
     * @param creator
     */
    public void setErrorView(Creator<Void, ? extends IRcmdErrorView> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).errorView = creator;
    }

    /**
     * 设置{@link com.taobao.android.searchbaseframe.business.recommend.loading.LoadingPresenter}
     * @param creator
     */
    public void setLoadingPresenter(Creator<Void, ? extends LoadingPresenter> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).loadingPresenter = creator;
    }

    /**
     * 设置{@link com.taobao.android.searchbaseframe.business.recommend.loading.LoadingView}
     * @param creator
     */
    public void setLoadingView(Creator<Void, ? extends LoadingView> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).loadingView = creator;
    }

    /**
     * 设置{@link IRcmdListPresenter}
     * @param creator
     */
    public void setListPresenter(Creator<Void, ? extends IRcmdListPresenter> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).listPresenter = creator;
    }

    /**
     * 设置{@link IRcmdListView}
     * @param creator
     */
    public void setListView(Creator<Void, ? extends IRcmdListView> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).listView = creator;
    }

    /**
     * Replaces the dynamic-mod creator for list headers, which the constructor seeds with the
     * core's weex.modCreator.
     */
    public void setListHeaderWeexWidget(Creator<BaseDynModParamPack, Object> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).listHeaderWeexWidget = creator;
    }

    /**
     * Footer counterpart of the header setter; the constructor seeds it with the same
     * weex.modCreator.
     */
    public void setListFooterWeexWidget(Creator<BaseDynModParamPack, Object> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).listFooterWeexWidget = creator;
    }

    /**
     * Public and non-final, so callers change it directly on the registered instance; there is no
     * setter.
     */
    public int LIST_BACKGROUND_COLOR = 0;

    /**
     * weex-cell creator
     * @param creator
     */
    public void setListWeexCellViewHolder(Creator<BaseSrpListCellParamPack,? extends WidgetViewHolder> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).listWeexCellViewHolder = creator;
    }

    /**
     * 可以参考{@link BaseListView.ListStyleProvider}
     */
    public BaseListView.ListStyleProvider STYLE_PROVIDER = new BaseListView.DefaultListStyleProvider();



    public void setTabView(Creator<Void, ? extends TabView2> creator){
        ((RcmdFactory)mCore.factory().getCustomFactory()).tabView = creator;
    }

    /**
     * Overwrites the DefaultListStyleProvider assigned at field initialisation; there is no null
     * check, so null is stored as given.
     */
    public void setListStyleProvider(BaseListView.ListStyleProvider listStyleProvider){
        this.STYLE_PROVIDER = listStyleProvider;
    }


    /**
     * Field initialisers run before the constructor body, so this converts 6 dp to pixels when
     * install creates the instance, using the density at that moment.
     */
    public int WATERFALL_GAP = ChameleonDimens.dpToPx(6);

    /**
     * These defaults (10, 6, 1.0f, false) are plain public ints, floats and booleans that callers
     * may overwrite after install.
     */
    public int TRIGGER_SCROLL_DISTANCE = 10;

    public int PREREQUEST_THRESHOLD = 6;

    public float FACTOR_FLING = 1.0f;

    public boolean NEED_ANIMATION =false;

    /**
     * Set once in the constructor; every setter reaches the factory through it.
     */
    private SCore mCore;

    /**
     * The order matters. mCore is assigned first because the setters dereference it, and
     * setCustomFactory must come before the three set calls because they cast getCustomFactory()
     * to RcmdFactory.
     */
    private RcmdConfig(SCore core){
        mCore = core;
        mCore.configs().register(RcmdConfig.this);
        mCore.factory().setCustomFactory(new RcmdFactory());
        // Copies the weex creators from the core factory into the new RcmdFactory; header and
        // footer share one modCreator.
        setListWeexCellViewHolder(mCore.factory().weex.cellCreator);
        setListHeaderWeexWidget(mCore.factory().weex.modCreator);
        setListFooterWeexWidget(mCore.factory().weex.modCreator);
    }


}
