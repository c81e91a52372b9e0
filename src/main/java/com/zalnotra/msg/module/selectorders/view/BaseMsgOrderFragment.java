/*
 * Supplies a fragment skeleton that pairs with a presenter. onCreate obtains the presenter from
 * the subclass and attaches the fragment itself as its view, and onDestroy detaches it. The
 * inflated root view is kept in a field and handed back on later onCreateView calls. The first
 * onViewCreated runs the subclass hooks in a fixed order: initViews, registerListeners, loadCache,
 * loadData. Later view creations skip those hooks because isFirstCreate is cleared after the first
 * pass.
 */
package com.zalnotra.msg.module.selectorders.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazBaseMonitorFragment;
import com.zalnotra.msg.module.selectorders.presenter.BaseMessageOrdersPresenter;

public abstract class BaseMsgOrderFragment <P extends BaseMessageOrdersPresenter, V extends ViewContextProvider> extends LazBaseMonitorFragment {

    private View mRootView;
    protected boolean isFirstCreate = true;
    public P mPresenter;

    public abstract int getLayoutResId();
    public abstract P getPresenter();

    /**
     * load cache data before loadData is called
     */
    public abstract void loadCache();

    /**
     * init views on the first view creation.
     * @param view the root view of the fragment
     */
    public abstract void initViews(View view);

    /**
     * register listeners after initializing views
     */
    public abstract void registerListeners();
    /**
     * load the page data.
     */
    public abstract void loadData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = this.getPresenter();
        // The cast is checked at run time only against the ViewContextProvider bound, so a
        // subclass that does not implement it fails here with ClassCastException; a null presenter
        // skips attaching, and onDestroy checks for null again.
        if (mPresenter!=null) mPresenter.attachView((V)this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(this.getLayoutResId(), container, false);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null!=mPresenter)
            mPresenter.detachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (isFirstCreate) {
            initViews(view);
            registerListeners();
            loadCache();
            loadData();
        }
        isFirstCreate = false;
    }

    /**
     * E is inferred from the assignment target, and the unchecked cast means a mismatched view
     * type fails with ClassCastException where the result is used.
     */
    protected final <E extends View> E viewId(@NonNull View rootView, @IdRes int id) {
        return (E)rootView.findViewById(id);
    }

}
