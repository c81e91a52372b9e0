// Stands in for com.taobao.android.searchbaseframe.widget.BaseWidget of the search base frame: a widget of the search
// page. It keeps its activity, parent, model, container and view setter; made with an activity, it makes its
// presenter and view part (from the create* methods that subclasses override), binds and starts them; ensureView (or
// attachToContainer) makes the view and attaches it; events go through an EventBus shared by the widget tree (the
// root widget's).
package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import de.greenrobot.event.EventBus;

public class BaseWidget implements IWidget, IWidgetHolder, e_2 {
    private static final Map<Object, EventBus> SCOPE_BUSES = new WeakHashMap<>();
    private final List<BaseWidget> mChildren = new ArrayList<>();
    protected Activity mActivity;
    /** The same activity (the name some widgets use). */
    protected Activity activity;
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
    private boolean mBound;

    public BaseWidget() {
    }

    public BaseWidget(Activity activity, Object parent, Object model, ViewGroup container, ViewSetter setter) {
        mActivity = activity;
        this.activity = activity;
        mParent = parent instanceof IWidgetHolder ? (IWidgetHolder) parent : null;
        mModel = model;
        mContainer = container;
        mSetter = setter;
        if (parent instanceof BaseWidget) {
            ((BaseWidget) parent).mChildren.add(this);
        }
        if (activity != null) {
            bindPresenter();
        }
    }

    /**
     * A widget's presenter lives from the widget's construction: it is made with the view part,
     * attached and started here, and makes the widget's view when it needs it (ensureView).
     */
    private void bindPresenter() {
        mBound = true;
        mPresenter = makePresenter();
        mIView = makeView();
        if (mIView instanceof BaseWidgetView) {
            ((BaseWidgetView<?, ?>) mIView).setCore(getCore());
        }
        if (mIView != null && mPresenter != null) {
            mIView.setPresenter(mPresenter);
        }
        if (mPresenter != null) {
            mPresenter.attach(mIView, this, getCore());
            mPresenter.init();
        }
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

    /** A view of the widget's own tree (null before it is made). */
    public View findView(int id) {
        return mView != null ? mView.findViewById(id) : null;
    }

    /** Makes the widget's view and puts it into its container. */
    public void attachView() {
        ensureView();
        attachToContainer();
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

    /** Makes the widget's view once (its presenter first, if not yet made) and attaches it. */
    @Override
    @SuppressWarnings("unchecked")
    public void ensureView() {
        if (mView != null || mActivity == null) {
            return;
        }
        if (!mBound) {
            bindPresenter();
            // the presenter's start may have made the view already
            if (mView != null) {
                return;
            }
        }
        if (mIView != null) {
            if (mIView instanceof BaseWidgetView) {
                ((BaseWidgetView<?, ?>) mIView).setContext(mActivity);
            }
            Object root = mIView.createView(mActivity, mContainer);
            if (mIView instanceof BaseWidgetView) {
                ((BaseWidgetView<?, ?>) mIView).setRootView(root);
            }
            mView = root instanceof View ? (View) root : null;
        } else {
            mView = createOwnView();
        }
        if (mView != null) {
            onOwnViewCreated();
        }
        attachToContainer();
    }

    /** The view of a widget without a view part (no IView): such widgets build it themselves. */
    protected View createOwnView() {
        return null;
    }

    /** The view is made. */
    protected void onOwnViewCreated() {
    }

    /** The presenter: subclasses of other versions override another create method. */
    protected IPresenter makePresenter() {
        IPresenter p = createPresenter();
        if (p == null) {
            p = createIPresenter();
        }
        return p != null ? p : onCreatePresenter();
    }

    protected IView makeView() {
        IView v = createView();
        if (v == null) {
            v = createIView();
        }
        return v != null ? v : onCreateIView();
    }

    protected IPresenter onCreatePresenter() {
        return null;
    }

    protected IView onCreateIView() {
        return null;
    }

    protected IPresenter createIPresenter() {
        return null;
    }

    protected IView createIView() {
        return null;
    }

    /** The tag of the widget's log lines. */
    protected String getLogTag() {
        return getWidgetName();
    }

    @Override
    public void attachToContainer() {
        if (mView == null) {
            // presenters attach before asking for the view (the page's loading, list and header
            // parts): the view is made first, and ensureView puts it in place
            ensureView();
            return;
        }
        if (mAttached) {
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

    /** New data for the widget (module widgets keep it as their bean). */
    public void bindWithData(Object data) {
        bindData(data);
    }

    public Object getBean() {
        return mData;
    }

    /** The tag of the widget's scope events. */
    public String getScopeTag() {
        return getWidgetTag();
    }

    /** The scopes whose events the widget gets: its own. */
    public java.util.Set<String> getScopes() {
        return java.util.Collections.singleton(getScopeTag());
    }

    /** Replaces how the widget's view goes into its container. */
    public void setSetter(ViewSetter setter) {
        mSetter = setter;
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

    /** The scope of scope events: the model's scope datasource (one tab), else this widget. */
    protected Object scopeKey() {
        if (mModel instanceof WidgetModelAdapter && ((WidgetModelAdapter) mModel).getScopeDatasource() != null) {
            return ((WidgetModelAdapter) mModel).getScopeDatasource();
        }
        return this;
    }

    private EventBus scopeBus() {
        Object scope = scopeKey();
        synchronized (SCOPE_BUSES) {
            EventBus bus = SCOPE_BUSES.get(scope);
            if (bus == null) {
                bus = new EventBus();
                SCOPE_BUSES.put(scope, bus);
            }
            return bus;
        }
    }

    public void postScopeEvent(Object event) {
        scopeBus().post(event);
    }

    public void subscribeScopeEvent(Object subscriber) {
        EventBus bus = scopeBus();
        if (!bus.isRegistered(subscriber)) {
            try {
                bus.register(subscriber);
            } catch (RuntimeException noHandler) {
                // a subscriber without onEvent methods has nothing to receive
            }
        }
    }

    public void unsubscribeScopeEvent(Object subscriber) {
        EventBus bus = scopeBus();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    // The short names the callers use.

    // Readable names other callers use.

    public void registerEvents(Object subscriber) {
        subscribeEvent(subscriber);
    }

    public void unregisterEvents(Object subscriber) {
        unsubscribeEvent(subscriber);
    }

    public void registerScopeEvents(Object subscriber) {
        subscribeScopeEvent(subscriber);
    }

    public void unregisterScopeEvents(Object subscriber) {
        unsubscribeScopeEvent(subscriber);
    }

    /** Posts a page event. */
    public void x(Object event) {
        postEvent(event);
    }

    /** Subscribes to page events. */
    public void X(Object subscriber) {
        subscribeEvent(subscriber);
    }

    /** Unsubscribes from page events. */
    public void Z(Object subscriber) {
        unsubscribeEvent(subscriber);
    }

    /** Posts a scope event. */
    public void W(Object event) {
        postScopeEvent(event);
    }

    /** Subscribes to scope events. */
    public void Y(Object subscriber) {
        subscribeScopeEvent(subscriber);
    }

    /** Unsubscribes from scope events. */
    public void a0(Object subscriber) {
        unsubscribeScopeEvent(subscriber);
    }

    /** Makes the view. */
    public void m() {
        ensureView();
    }

    /** Puts the view into its container. */
    public void N() {
        attachToContainer();
    }

    /** Takes the view out of its container (undoes N). */
    public void v() {
        removeFromContainer();
    }

    /** The host resumed: tells this widget and its children. */
    public void q() {
        onCtxResume();
        for (BaseWidget child : new ArrayList<>(mChildren)) {
            child.q();
        }
    }

    /** Makes the widget's view (before it is first shown). */
    public void prepare() {
        ensureView();
    }

    /** The host paused. */
    public void p() {
        onCtxPause();
        onPause();
        for (BaseWidget child : new ArrayList<>(mChildren)) {
            child.p();
        }
    }

    /** The host stopped. */
    public void a() {
        onCtxStop();
        for (BaseWidget child : new ArrayList<>(mChildren)) {
            child.a();
        }
    }

    protected void onCtxStop() {
    }

    /** The host is destroyed. */
    public void B() {
        onCtxDestroy();
        for (BaseWidget child : new ArrayList<>(mChildren)) {
            child.B();
        }
    }

    /** Destroys this widget and its children and leaves its parent. */
    @Override
    public void A() {
        for (BaseWidget child : new ArrayList<>(mChildren)) {
            child.A();
        }
        R();
        destroy();
        if (mParent instanceof BaseWidget) {
            ((BaseWidget) mParent).mChildren.remove(this);
        }
    }

    /** Called when the widget is destroyed. */
    protected void R() {
    }

    protected void onCtxResume() {
    }

    protected void onCtxPause() {
    }

    /** The host paused (the name some widgets override). */
    protected void onPause() {
    }

    protected void onCtxDestroy() {
    }

    public List<BaseWidget> getChildren() {
        return mChildren;
    }

    /** The topmost widget of this widget's tree. */
    public BaseWidget getRoot() {
        BaseWidget w = this;
        while (w.mParent instanceof BaseWidget) {
            w = (BaseWidget) w.mParent;
        }
        return w;
    }

    /** The first widget of the given class in this widget's subtree (this one included), or null. */
    public <T> T s(Class<T> type) {
        if (type.isInstance(this)) {
            return type.cast(this);
        }
        for (BaseWidget child : mChildren) {
            T found = child.s(type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Visits this widget and, while the visitor says so, its subtree. */
    public void H(WidgetVisitor visitor) {
        if (visitor.visit(this)) {
            for (BaseWidget child : new ArrayList<>(mChildren)) {
                child.H(visitor);
            }
        }
    }
}
