/*
 * Presenter base that keeps its view only through a WeakReference and builds its model by
 * reflection on first attach. attach reads the second type argument of the concrete subclass's
 * generic superclass, creates it with the no-arg constructor, and calls initialize with this
 * presenter and the view's target id. detach clears the reference, after which getView returns
 * null.
 */
package com.zalnotra.msg.module.selectproducts.base;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BasePresenter<V extends ProductListView, M extends ModelInitializer> implements BaseMsgProductsPresenter<V> {
    private WeakReference<V> viewRef;
    protected M model;

    @Override
    public final void attach(V view) {
        viewRef = new WeakReference<>(view);
        view.getViewContext();
        if (model == null) {

            try {
                // For FooPresenter extends BasePresenter<FooView, FooModel>, types[1] is FooModel.
                // A subclass without concrete arguments leaves clazz null, and model stays null.
                Type type = getClass().getGenericSuperclass();
                Class clazz = null;
                if (type != null && type instanceof ParameterizedType) {
                    Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                    if (types != null && types.length != 0 && 1 < types.length) {
                        clazz = (Class) types[1];
                    }
                }

                // the second type argument is the model class to create
                if (clazz != null) {
                    model = (M) clazz.newInstance();
                    String targetId = null;
                    if (viewRef != null && viewRef.get() != null) {
                        targetId = viewRef.get().getTargetId();
                    }
                    model.initialize(this, targetId);
                }

            } catch (Exception e) {
                // Failure resets model to null, so a later attach tries again, and rethrows with
                // only the message.
                model = null;
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    @Override
    public final void detach() {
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
}
