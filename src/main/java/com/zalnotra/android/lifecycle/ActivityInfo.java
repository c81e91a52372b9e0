/*
 * Pairs weak fragment and activity references with a byte status, without keeping either alive.
 */
package com.zalnotra.android.lifecycle;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

public class ActivityInfo {

    public WeakReference<Fragment> fragment;
    public WeakReference<Activity> activity;
    public byte status;
}
