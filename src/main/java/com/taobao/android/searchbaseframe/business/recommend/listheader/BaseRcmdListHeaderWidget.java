/*
 * Hosts the recommend list-header area by keeping the ordered list of header mod widgets and
 * taking its presenter and view from the recommend business factory. The presenter fills and
 * empties mListHeaderWidgets, and each ListHeaderViewSetter reaches back through this widget to
 * its view to place header views.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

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

public class BaseRcmdListHeaderWidget extends BaseSrpWidget {

    /**
     * Live header widgets in theme order. An entry's position is both the slot its
     * ListHeaderViewSetter inserts at and its index in the presenter's visibility array.
     */
    public final List<ModWidget> mListHeaderWidgets = new ArrayList<>();

    public BaseRcmdListHeaderWidget(@NonNull Activity activity,
                                  @NonNull IWidgetHolder parent,
                                  @NonNull WidgetModelAdapter model,
                                  @Nullable
                                          ViewGroup container,
                                  @Nullable
                                          ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected final String getLogTag() {
        return "BaseRcmdListHeaderWidget";
    }

    @Override
    protected final IPresenter createPresenter() {
        // The business factory is cast to RcmdFactory, and the created object is cast to the
        // presenter interface, so a creator returning another type fails here with
        // ClassCastException.
        RcmdFactory factory = (RcmdFactory) getCore().getFactory().getBusinessFactory();
        return (RcmdListHeaderPresenter) factory.listHeaderPresenter.create(null);
    }

    @Override
    protected final IView createIView() {
        RcmdFactory factory = (RcmdFactory) getCore().getFactory().getBusinessFactory();
        return (RcmdListHeaderView) factory.listHeaderView.create(null);
    }

}
