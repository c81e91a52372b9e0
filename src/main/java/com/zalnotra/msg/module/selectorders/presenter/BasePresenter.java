/*
 * Holds the view weakly and builds the model lazily on the first attachView. The model class comes
 * from the subclass's second generic argument. It is instantiated through its no-argument
 * constructor, stored, and given this presenter. detachView drops the view but keeps the model, so
 * a later attach reuses it. getView returns null after detach or once the view is collected, so
 * callers must check.
 */
package com.zalnotra.msg.module.selectorders.presenter;

import com.zalnotra.msg.module.selectorders.model.OrdersModel;
import com.zalnotra.msg.module.selectorders.view.ViewContextProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BasePresenter<V extends ViewContextProvider, M extends OrdersModel> implements BaseMessageOrdersPresenter {
    /**
     * Weak, so holding the presenter does not keep the view alive.
     */
    private WeakReference<V> viewRef;
    protected M model;

    @Override
    public final void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public final V getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    @Override
    public final void attachView(Object o) {
        ViewContextProvider view = (ViewContextProvider) o;
        viewRef = new WeakReference(view);
        view.getViewContext();
        OrdersModel m = model;
        if (m == null) {
            // Create the model from the subclass's second generic type argument
            try {
                // Reads the direct superclass only. For MessageOrdersPresenterImpl the arguments
                // are [MsgSelectOrdersView, MsgOrderModelImpl], so index 1 picks
                // MsgOrderModelImpl. When the superclass is not parameterized, modelClass stays
                // null and no model is created.
                Type genericSuperclass = getClass().getGenericSuperclass();
                Class modelClass = null;
                if (genericSuperclass != null && genericSuperclass instanceof ParameterizedType) {
                    Type[] actualTypeArguments = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
                    if (actualTypeArguments != null && actualTypeArguments.length != 0 && 1 < actualTypeArguments.length) {
                        modelClass = (Class) actualTypeArguments[1];
                    }
                }
                if (modelClass != null) {
                    // Needs an accessible no-argument constructor. Any failure resets model to
                    // null and is rethrown as a RuntimeException that carries only the message.
                    m = (M) modelClass.newInstance();
                    model = (M) m;
                    m.attachPresenter(this);
                }
            } catch (Exception e) {
                model = null;
                throw new RuntimeException(e.getMessage());
            }
        }
    }
}
