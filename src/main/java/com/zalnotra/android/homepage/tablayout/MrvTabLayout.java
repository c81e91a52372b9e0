package com.zalnotra.android.homepage.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The home page's top tab strip: a material TabLayout whose selection listeners take no tab on
 * reselection. A listener added through both add methods is told once.
 */
public class MrvTabLayout extends TabLayout {

    /** Told when a tab becomes selected, stops being selected, or is selected again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected();
    }

    private final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();

    public MrvTabLayout(Context context) {
        this(context, null);
    }

    public MrvTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One material listener, registered once here, forwards every event to the listeners of
        // this class.
        super.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Listeners are called on a copy, so one may add or remove listeners while it is
                // being told.
                for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                    listener.onTabSelected(tab);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                    listener.onTabUnselected(tab);
                }
            }

            @Override
            public void onTabReselected(Tab tab) {
                // The reselected tab is not passed on.
                for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                    listener.onTabReselected();
                }
            }
        });
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Null and duplicates are ignored, which is why a listener added through both methods is
        // told once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Same as addOnTabSelectedListener: the listener also follows the tabs' selected state. */
    public void addTabStateListener(OnTabSelectedListener listener) {
        addOnTabSelectedListener(listener);
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }
}
