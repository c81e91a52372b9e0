/*
 * The constructor does all the wiring. It stores the view weakly, then reads the concrete
 * presenter's generic superclass to create the model and navigator with their no-argument
 * constructors and call their onCreate. getView returns null once the view is collected or
 * detachView has run, so callers must check it.
 */
package com.alvavia.android.review.core.basic;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter of a review screen: holds its view weakly and makes its model and navigator from its
 * own type arguments (positions 1 and 2) once the view has a context.
 */
public class AbsPresenter<V extends ReviewView, M extends BaseModel, R extends UploadStateCache> {

    protected M model;
    protected R router;

    private WeakReference<V> viewRef;

    public AbsPresenter(V view) {
        viewRef = new WeakReference<>(view);
        Context context = view.getViewContext();
        // Without a context neither model nor router is made, and both stay null.
        if (context == null) {
            return;
        }
        try {
            Class<M> modelClass = (Class<M>) typeArgument(getClass(), 1);
            if (modelClass != null) {
                model = modelClass.newInstance();
                model.onCreate();
            }
            Class<R> routerClass = (Class<R>) typeArgument(getClass(), 2);
            if (routerClass != null) {
                router = routerClass.newInstance();
                router.onCreate(context);
            }
        } catch (Exception e) {
            // Any reflection failure, such as a class with no accessible no-argument constructor,
            // is rethrown unchecked with only its message.
            throw new RuntimeException(e.getMessage());
        }
    }

    public final V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public final void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Reads only the direct superclass, so an indirect subclass gets null unless its own
     * superclass is parameterized with concrete classes.
     */
    private static Class<?> typeArgument(Class<?> clz, int n) {
        Type type = clz.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        return n >= 0 && n < args.length && args[n] instanceof Class ? (Class<?>) args[n] : null;
    }
}
