/*
 * Callbacks through which the pager adapter reports fragment creation and collects, then clears,
 * fragments to remove.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment;

import androidx.fragment.app.Fragment;

import java.util.List;

public interface IFragmentHolder {

  Fragment getParent();

  void onFragmentCreated();

  List<Fragment> getHoldedFragments();

  void clearHoldedFragments();
}
