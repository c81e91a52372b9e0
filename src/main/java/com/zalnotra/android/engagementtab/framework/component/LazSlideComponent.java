/*
 * An abstract fragment base for pages in a sliding container. It turns each setUserVisibleHint
 * call into enter() when visible and leave() when hidden, and subclasses implement both along with
 * getAppName. getPageTitle returns null unless a subclass overrides it. Every lifecycle override
 * calls Objects.toString on this or its arguments, throws the result away, then delegates to
 * super. The only effect of that call is whatever toString itself does.
 */
package com.zalnotra.android.engagementtab.framework.component;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.analytics.core.logbuilder.UtLogBuilderUtils;
import com.zalnotra.android.base.LazLoadingFragment;

import java.util.Objects;

public abstract class LazSlideComponent extends LazLoadingFragment
        implements ISlideComponent {

    /**
     * Tag string built once when the class loads.
     */
    private static final String TAG = UtLogBuilderUtils.buildTag("LazSlideComponent");

    public String getPageTitle() {
        return null;
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // The result is discarded; only toString runs.
        Objects.toString(LazSlideComponent.this);
        super.setUserVisibleHint(isVisibleToUser);
        // enter or leave runs after super has recorded the hint, and runs on every call. Setting
        // false twice calls leave twice.
        if (isVisibleToUser) {
            enter();
        } else {
            leave();
        }
    }

    /**
     * Subclasses implement these as visibility callbacks. setUserVisibleHint is the only caller
     * here.
     */
    public abstract void enter();
    public abstract void leave();

    public abstract String getAppName();


    @Override
    public void onAttach(final Context context) {
        // As in the other lifecycle overrides, the strings are built and dropped; Objects.toString
        // returns "null" for a null argument.
        Objects.toString(context);
        Objects.toString(LazSlideComponent.this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        Objects.toString(savedInstanceState);
        Objects.toString(LazSlideComponent.this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Objects.toString(LazSlideComponent.this);
        super.onStart();
    }

    @Override
    public void onResume() {
        Objects.toString(LazSlideComponent.this);
        super.onResume();
    }

    @Override
    public void onPause() {
        Objects.toString(LazSlideComponent.this);
        super.onPause();
    }

    @Override
    public void onStop() {
        Objects.toString(LazSlideComponent.this);
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Objects.toString(LazSlideComponent.this);
        Objects.toString(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Objects.toString(LazSlideComponent.this);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        Objects.toString(LazSlideComponent.this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Objects.toString(LazSlideComponent.this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Objects.toString(LazSlideComponent.this);
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Objects.toString(outState);
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Adds nothing to the base view creation.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
