/*
 * Presenter base that holds its view through a weak reference and builds its model by reflection.
 * The constructor takes the context from the view, then instantiates the model class and calls its
 * onCreate. destroy clears the view reference, calls the model's onDestroy and drops the context.
 */
package com.zalnotra.android.fastinbox.base;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @param <V> view上下文提供者
 * @param <M> Model生命周期持有者
 */
public class LazBasePresenter<V extends ViewContextProvider, M extends PresenterLifecycle> {

    protected Context context;
    // Model
    private M model;
    private WeakReference<V> viewRef;

    /**
     * Returns the cached model, or null when there is no context or fewer than two type arguments.
     * Any reflection or onCreate failure resets the model and is rethrown as a RuntimeException
     * that carries only the message; newInstance needs an accessible no-argument constructor.
     */
    protected final M initModel() {
        if (model != null) {
            return model;
        }
        if (context == null) {
            return null;
        }
        try {
            // The model class is the second type argument of the subclass's generic superclass
            Class modelClass = null;
            Type type = getClass().getGenericSuperclass();
            if (type != null && type instanceof ParameterizedType) {
                Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
                if (actualTypeArguments != null && actualTypeArguments.length != 0) {
                    if (1 < actualTypeArguments.length) {
                        modelClass = ((Class) actualTypeArguments[1]);
                    }
                }
            }
            if (modelClass != null) {
                model = (M) modelClass.newInstance();
                model.onCreate(context);
            }
        } catch (Exception e) {
            model = null;
            throw new RuntimeException(e.getMessage());
        }
        return model;
    }

    public LazBasePresenter(V view) {
        // The context must be set before initModel runs, since initModel returns null without it.
        this.context = view.getViewContext();
        viewRef = new WeakReference<V>(view);
        model = initModel();
    }

    public final void destroy() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (model != null) {
            model.onDestroy();
        }
        context = null;
    }

    public final V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public final boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

}
