/*
 * Lets a page widget place its view into a given ViewGroup: a() empties the group without looking
 * at the view passed, and b() appends the view.
 */
package com.zalnotra.android.search.dx;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.widget.ViewSetter;

final class ViewGroupSetter implements ViewSetter {
  final ViewGroup viewGroup;

  ViewGroupSetter(ViewGroup viewGroup) {
    this.viewGroup = viewGroup;
  }

  @Override
  public void a(@NonNull View view) {
    viewGroup.removeAllViews();
  }

  @Override
  public void b(@NonNull View view) {
    viewGroup.addView(view);
  }
}
