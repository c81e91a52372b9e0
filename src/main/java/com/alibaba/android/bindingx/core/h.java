/*
 * Holds four collaborators (an easing function, a view resolver, an event handler and an optional
 * environment), which can be set only through the nested builder a_2. Callers set each part on a_2
 * and call build, which copies the current values into a new h; the private constructor makes
 * build the only way to get one.
 */
package com.alibaba.android.bindingx.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public final class h {

    private b_2 easingFunction;
    private d_2 viewResolver;
    private e_2 eventHandler;
    private c_2 environment;
    public interface b_2{
        double easeInverse(double t);
        double ease(double t);
    }

    public interface d_2{
        @Nullable
        View resolveView(String eventType, Object...args);
    }

    public interface e_2{
        void handleEvent(@NonNull View anchor, @NonNull String name, @NonNull Object params,
                         @NonNull b_2 easingFunction, @NonNull Map<String, Object> context,
                         Object...args);
    }

    /**
     * Declares no methods; it is used only as the type of the optional environment.
     */
    public interface c_2{

    }


    public interface f_2{
        void onScroll(float dy, float contentOffset);
    }


    @NonNull
    public b_2 getEasingFunction() {
        return easingFunction;
    }

    @Nullable
    public c_2 getEnvironment(){
        return environment;
    }
    @NonNull
    public d_2 getViewResolver() {
        return viewResolver;
    }

    @NonNull
    public e_2 getEventHandler() {
        return eventHandler;
    }

    private h() {

    }


    public static final class a_2{

        private b_2 easingFunction;
        private d_2 viewResolver;
        private e_2 eventHandler;
        private c_2 environment;

        /**
         * Copies each field as it stands, with no null check, so a getter marked NonNull returns
         * null if its setter was never called. The builder can be reused, and each build takes the
         * values set so far.
         */
        public h build(){
            h context = new h();
            context.viewResolver = viewResolver;
            context.easingFunction = easingFunction;
            context.eventHandler = eventHandler;
            context.environment = environment;
            return context;
        }


        public void setEasingFunction(@NonNull b_2 easingFunction) {
            this.easingFunction = easingFunction;
        }

        public void setEnvironment(@Nullable c_2 environment){
            this.environment = environment;
        }
        public void setViewResolver(@NonNull d_2 viewResolver) {
            this.viewResolver = viewResolver;
        }

        public void setEventHandler(@NonNull e_2 eventHandler) {
            this.eventHandler = eventHandler;
        }
    }
}
