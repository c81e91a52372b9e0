/*
 * View contract a presenter calls back: showData or showError per page, plus the target id and
 * context.
 */
package com.zalnotra.msg.module.selectproducts.base;

import android.content.Context;

import java.util.List;

public interface ProductListView<T> {
  String getTargetId();

  Context getViewContext();

  void showError();

  void showData(List<T> data);
}
