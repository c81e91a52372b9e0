/*
 * Presenter base that holds its view weakly and builds its model by reflection from the subclass's
 * second type argument. attach stores the view and creates the model with the view's context.
 * detach drops only the view, so the model stays cached for a later attach. getView returns null
 * once the view is gone, so callers check isAttached or null first.
 */
package com.zalnotra.android.homepage.core.basic;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class LazBasePresenter<V extends ViewContextProvider, M extends ModelLifecycle> {

    protected M model;

    /**
     * Weak, so a presenter that outlives its view does not keep the view and its context in
     * memory.
     */
    private WeakReference<V> weakReference;

    public void attach(V view) {
        weakReference = new WeakReference<>(view);
        model = getModel(view.getViewContext());
    }

    public void attach(Object view) {
        // Unchecked cast: a wrong object type fails only later, when the typed attach calls
        // getViewContext on it.
        attach((V) view);
    }

    public void detach() {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
    }

    /**
     * Returns the cached model if there is one. Otherwise it reads type argument 1 of the direct
     * superclass: for class P extends LazBasePresenter<MyView, MyModel> that is MyModel. MyModel
     * needs a public no-arg constructor. Any failure, such as a missing constructor or a type
     * variable in place of a class, comes out as a RuntimeException that carries only the message.
     */
    protected M getModel(Context context) {
        if (model != null) {
            return model;
        }

        try {
            Class<M> modelClazz = getParameterizedClass(getClass(), 1);
            if (modelClazz != null) {
                model = modelClazz.newInstance();
                model.onCreate(context);
            }
        } catch (Exception e) {
            model = null;
            throw new RuntimeException(e.getMessage());
        }

        return model;
    }

    public <T> Class<T> getParameterizedClass(Class<?> obj, int index) {
        Type type1 = obj.getGenericSuperclass();
        // Null covers a subclass that extends LazBasePresenter raw or through an unparameterized
        // middle class; getModel then returns null without error.
        if (type1 == null || !(type1 instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType parameterizedType = (ParameterizedType) type1;
        Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
        if (actualTypeArguments == null || actualTypeArguments.length == 0 || index < 0
                || index >= actualTypeArguments.length) {
            return null;
        }
        return (Class<T>) actualTypeArguments[index];
    }

    public V getView() {
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public boolean isAttached() {
        return weakReference != null && weakReference.get() != null;
    }

}
