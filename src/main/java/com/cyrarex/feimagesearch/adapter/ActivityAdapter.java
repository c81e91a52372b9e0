package com.cyrarex.feimagesearch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

/**
 * The host screen of the capture controller, as the controller sees it. The host activity
 * implements it; {@link #dispatchKeyDown} runs the activity's own (super) key handling.
 */
public interface ActivityAdapter {

    Activity getActivity();

    void setContentView(int layoutResId);

    View findViewById(int id);

    Intent getIntent();

    void finish();

    /**
     * Runs the host's own key handling, bypassing the controller, so the controller can fall back
     * to it without recursion.
     */
    boolean dispatchKeyDown(int keyCode, KeyEvent event);
}
