/*
 * Contract through which AbsPresenter hands a reflectively built router its context.
 */
package com.alvavia.android.login.core.basic;

import android.content.Context;

public interface IRouter {

  void onCreate(Context context);
}
