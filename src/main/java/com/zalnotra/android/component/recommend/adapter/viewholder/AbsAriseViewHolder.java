/*
 * Base for a holder that owns one view and one piece of typed data. setData checks the incoming
 * object against dataClass at runtime, stores the cast value and passes it to the subclass's
 * bindData. createView is how subclasses build the view. The four lifecycle methods are empty
 * hooks, run for the matching events of any Lifecycle the holder is added to as an observer.
 */
package com.zalnotra.android.component.recommend.adapter.viewholder;

import android.content.Context;
import android.taobao.windvane.jsbridge.l_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public abstract class AbsAriseViewHolder<VIEW_TYPE extends View, DATA_TYPE> implements LifecycleObserver {
    /**
     * Decides which objects setData accepts.
     */
    protected Class<? extends DATA_TYPE> dataClass;
    protected VIEW_TYPE view;
    protected DATA_TYPE data;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    public AbsAriseViewHolder(@NonNull Context context, Class<? extends DATA_TYPE> clazz) {
        context.getResources();
        LayoutInflater.from(context);

        dataClass = clazz;
    }

    public final void setData(@NonNull Object data) {
        // The check asks whether dataClass is a supertype of the data's class, so data of
        // dataClass or any of its subclasses passes, and the cast then succeeds since it is an
        // instance of dataClass.
        if (dataClass.isAssignableFrom(data.getClass())) {
            this.data = dataClass.cast(data);
            bindData(this.data);
        } else {
            // A rejected object leaves the earlier data in place, and bindData is not called.
            throw new RuntimeException(l_2.a(dataClass,
                    com.ali.ha.fulltrace.a_2.a("Data must not be other types instead of ")));
        }

    }

    protected abstract void bindData(DATA_TYPE data);

    protected abstract VIEW_TYPE createView(@Nullable ViewGroup container);
}
