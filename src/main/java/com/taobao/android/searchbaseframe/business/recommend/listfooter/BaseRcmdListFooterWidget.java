/*
 * Widget that holds the ordered footer mod widgets of a recommend list. Its presenter and view
 * come from the RcmdFactory creators listFooterPresenter and listFooterView, each created with a
 * null argument. RcmdListFooterPresenter fills and empties mListFooterWidgets, and each entry's
 * position in it matches the index its ListFooterSetter uses in the footer container.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页尾widget
 * 页尾按顺序添加
 */
public class BaseRcmdListFooterWidget extends BaseSrpWidget {

    /**
     * 列表页尾集合
     */
    public final List<ModWidget> mListFooterWidgets = new ArrayList<>();

    public BaseRcmdListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder holder, @NonNull WidgetModelAdapter parentViewModel, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, holder, parentViewModel, container, setter);
    }

    @Override
    protected final String getLogTag() {
        return "BaseRcmdListFooterWidget";
    }


    @Override
    protected final IPresenter onCreatePresenter() {
        // The core factory's custom part must be an RcmdFactory and the created object must
        // implement ListFooterPresenter, or the casts throw ClassCastException; onCreateView has
        // the same requirement for ListFooterView.
        return (ListFooterPresenter) ((RcmdFactory) getCore().factory().custom()).listFooterPresenter.create(null);
    }

    @Override
    protected final IView onCreateView() {
        return (ListFooterView) ((RcmdFactory) getCore().factory().custom()).listFooterView.create(null);
    }

}
