package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * The result page's tab pager: wires the pager presenter and view together. One tab fragment per
 * tab of the search result is shown in the pager.
 */
public class BaseSrpViewPagerWidget extends BaseSrpWidget implements IBaseSrpViewPagerWidget {

    /**
     * Read by the page widget when it builds its list area; takes the same five pack fields as the
     * factories' widget creators.
     */
    public static Creator<BaseSrpParamPack, BaseSrpViewPagerWidget> CREATOR =
            (Creator<BaseSrpParamPack, BaseSrpViewPagerWidget>) param -> new BaseSrpViewPagerWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    /**
     * The model must be a WidgetModelAdapter, since the presenter casts it to one; container and
     * setter may be null.
     */
    public BaseSrpViewPagerWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                                  @NonNull WidgetModelAdapter model, @Nullable ViewGroup container,
                                  @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected String getLogTag() {
        return "BaseSrpViewPagerWidget";
    }

    @Override
    protected IPresenter createIPresenter() {
        // Built directly rather than from a factory, and the presenter class is final, so it
        // cannot be swapped by subclassing.
        return new BaseSrpViewPagerPresenter();
    }

    @Override
    protected IView createIView() {
        // A subclass may supply another view here, but setFragmentHolder casts the view to
        // BaseSrpViewPagerView, so it must extend it.
        return new BaseSrpViewPagerView();
    }

    /**
     * The holder goes to the view, which builds its adapter from it in setupViewPager.
     */
    @Override
    public void setFragmentHolder(IFragmentHolder holder) {
        ((BaseSrpViewPagerView) getIView()).setFragmentHolder(holder);
    }
}
