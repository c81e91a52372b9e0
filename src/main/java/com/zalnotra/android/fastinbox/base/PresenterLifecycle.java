/*
 * Callbacks a presenter's model gets when built and when destroyed.
 */
package com.zalnotra.android.fastinbox.base;

import android.content.Context;

public interface PresenterLifecycle {

  void onCreate(Context context);

  void onDestroy();

}
