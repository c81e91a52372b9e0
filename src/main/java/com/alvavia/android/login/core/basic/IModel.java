/*
 * Contract AbsPresenter uses on a reflectively built model: onCreate with the context, then
 * setView.
 */
package com.alvavia.android.login.core.basic;

import android.content.Context;

public interface IModel {

  void onCreate(Context context);

  void setView(IView view);
}
