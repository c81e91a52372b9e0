/*
 * Hook AbsPresenter calls once with the view context after creating it.
 */
package com.alvavia.android.preference.core.basic;

import android.content.Context;

interface ContextLifecycle {

  void onCreate(Context context);
}
