/*
 * Hosts one normal child page inside a full-size frame of a search result page. The presenter
 * drives it. createChildPage builds the child once through the core's child page factory,
 * startChildPage attaches and binds it, and updateChildPage reloads and shows it after each
 * successful new search. The child's views go into this widget's FrameLayout and cannot be
 * removed.
 */
package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.NormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.page.BaseSrpPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class SingleTabWidget extends BaseSrpWidget {
    /**
     * Static creators pointing at this package's presenter and view factories.
     */
    private static Creator<Void, ?> presenterFactory =  SingleTabPresenter.presenterCreator;
    private static Creator<Void, ? extends SingleTabView> viewFactory =  SingleTabViewImpl.viewCreator;

    public SingleTabWidget(@NonNull Activity context, @NonNull BaseSrpPageWidget page, @NonNull WidgetModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(context, page, model, container, viewSetter);
    }

    @Override
    protected String getLogTag() {
        return "BaseSrpSingleChildWidget";
    }

    @Override
    protected IPresenter createIPresenter() {
        return new SingleTabPresenter();
    }

    @Override
    protected IView createIView() {
        return new SingleTabViewImpl();
    }

    private NormalChildPageWidget childPage;

    public void createChildPage() {
        // A second call keeps the existing child page.
        if (childPage != null) {
            return;
        }
        // The core's child page factory must be a ChildPageFactory, or this cast throws
        // ClassCastException.
        Creator creator = ((ChildPageFactory)getCore().factory().childPage()).normalChildPageWidget;
        BaseSrpParamPack param = getCreatorParam();
        // The child is placed in this widget's own view; the presenter calls this only after
        // attachToContainer in init.
        param.container = (ViewGroup) getView();
        param.setter = new ViewSetter() {
            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove list from page");
            }

            @Override
            public void onAddView(@NonNull View view) {
                ((SingleTabView) getIView()).getView().addView(view);
            }
        };
        this.childPage = (NormalChildPageWidget) (creator.create(param));
    }

    /**
     * Requires createChildPage first; with childPage still null this throws NullPointerException.
     * Binding is done with null data.
     */
    public void startChildPage() {
        childPage.attachToContainer();
        childPage.bindWithData(null);
    }

    /**
     * Runs on every successful new search, including the first one, right after startChildPage.
     */
    public void updateChildPage() {
        childPage.reload();
        childPage.onHeaderWidgetsChanged();
        childPage.onShow();
    }
}
