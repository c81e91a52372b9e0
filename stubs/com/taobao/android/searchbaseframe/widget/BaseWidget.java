// Stands in for com.taobao.android.searchbaseframe.widget.BaseWidget of the search base frame, which the first commit
// uses but does not hold: a widget of the search page. It keeps its activity, parent, model, container and view
// setter; ensureView makes its presenter and view (from the create* methods that subclasses override), binds them
// and attaches the view; events go through an EventBus shared by the widget tree (the root widget's).
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.SCore;

import de.greenrobot.event.EventBus;

public class BaseWidget implements IWidget, IWidgetHolder {
    protected Activity mActivity;
    protected IWidgetHolder mParent;
    protected Object mModel;
    protected ViewGroup mContainer;
    protected ViewSetter mSetter;
    private IPresenter mPresenter;
    private IView mIView;
    private View mView;
    private Object mData;
    private EventBus mEventBus;
    private boolean mAttached;

    public BaseWidget() {
    }

    public BaseWidget(Activity activity, Object parent, Object model, ViewGroup container, ViewSetter setter) {
        mActivity = activity;
        mParent = parent instanceof IWidgetHolder ? (IWidgetHolder) parent : null;
        mModel = model;
        mContainer = container;
        mSetter = setter;
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public IWidgetHolder getParent() {
        return mParent;
    }

    @Override
    public SCore getCore() {
        return mParent != null ? mParent.getCore() : null;
    }

    @Override
    public Object getModel() {
        return mModel;
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

    public IView getIView() {
        return mIView;
    }

    @Override
    public View getView() {
        return mView;
    }

    public boolean hasView() {
        return mView != null;
    }

    public boolean isViewCreated() {
        return mView != null;
    }

    protected IPresenter createPresenter() {
        return null;
    }

    protected IView createView() {
        return null;
    }

    protected String getWidgetName() {
        return getClass().getSimpleName();
    }

    protected String getWidgetTag() {
        return getWidgetName();
    }

    /** Makes the presenter and the view once, binds them to this widget and attaches the view. */
    @Override
    @SuppressWarnings("unchecked")
    public void ensureView() {
        if (mView != null || mActivity == null) {
            return;
        }
        if (mPresenter == null) {
            mPresenter = makePresenter();
        }
        if (mIView == null) {
            mIView = makeView();
        }
        if (mIView != null) {
            if (mPresenter != null) {
                mIView.setPresenter(mPresenter);
            }
            Object root = mIView.createView(mActivity, mContainer);
            mView = root instanceof View ? (View) root : null;
        }
        if (mPresenter != null) {
            mPresenter.attach(mIView, this, getCore());
            mPresenter.init();
        }
        attachToContainer();
    }

    /** The presenter: subclasses of other versions override another create method. */
    protected IPresenter makePresenter() {
        return createPresenter();
    }

    protected IView makeView() {
        return createView();
    }

    @Override
    public void attachToContainer() {
        if (mView == null || mAttached) {
            return;
        }
        if (mSetter != null) {
            mSetter.onAddView(mView);
            mAttached = true;
        } else if (mContainer != null && mView.getParent() == null) {
            mContainer.addView(mView);
            mAttached = true;
        }
    }

    @Override
    public void removeFromContainer() {
        if (mView == null || !mAttached) {
            return;
        }
        if (mSetter != null) {
            mSetter.onRemoveView(mView);
        } else if (mContainer != null) {
            mContainer.removeView(mView);
        }
        mAttached = false;
    }

    public void bindData(Object data) {
        mData = data;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }

    /** The widget tree's bus: the root widget's. */
    protected EventBus eventBus() {
        if (mParent instanceof BaseWidget) {
            return ((BaseWidget) mParent).eventBus();
        }
        if (mEventBus == null) {
            mEventBus = new EventBus();
        }
        return mEventBus;
    }

    @Override
    public void postEvent(Object event) {
        eventBus().post(event);
    }

    @Override
    public void subscribeEvent(Object subscriber) {
        EventBus bus = eventBus();
        if (!bus.isRegistered(subscriber)) {
            try {
                bus.register(subscriber);
            } catch (RuntimeException noHandler) {
                // a subscriber without onEvent methods has nothing to receive
            }
        }
    }

    @Override
    public void unsubscribeEvent(Object subscriber) {
        EventBus bus = eventBus();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    @Override
    public void destroy() {
        removeFromContainer();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mIView != null) {
            mIView.destroy();
        }
    }
}
