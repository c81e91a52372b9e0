/*
 * Keeps the fragments a pager adapter creates so they can be removed together later.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import java.util.ArrayList;

public interface IFragmentHolder {
  void addFragment(SearchBaseFragment fragment);

  ArrayList getFragments();

  void clear();
}
