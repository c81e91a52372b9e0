/*
 * Process-wide holder, backed by one eagerly created instance, for fragment classes that other
 * code can register to replace the catalog, home and search screens. Each getter returns null
 * until its setter has been called.
 */
package com.zalnotra.android.base;

import androidx.fragment.app.Fragment;

public class FragmentProvider {
  private static final FragmentProvider instance = new FragmentProvider();
  private Class<? extends Fragment> catalogFragment;
  private Class<? extends Fragment> hpFragment;
  private Class<? extends Fragment> searchFragment;
  private FragmentProvider() {

  }

  public static FragmentProvider getInstance() {
    return instance;
  }

  public Class<? extends Fragment> getCatalogFragment() {
    return catalogFragment;
  }

  public Class<? extends Fragment> getHPFragment() {
    return hpFragment;
  }

  public Class<? extends Fragment> getSearchFragment() {
    return searchFragment;
  }

  public void setCustomCatalogFragment(Class<? extends Fragment> catalogFragment) {
    this.catalogFragment = catalogFragment;
  }

  /**
   * Unlike the catalog and search setters, this one ignores a null argument, so a registered home
   * fragment can't be cleared back to null.
   */
  public void setCustomHPFragment(Class<? extends Fragment> hpFragment) {
    if (hpFragment != null) {
      this.hpFragment = hpFragment;
    }
  }

  public void setCustomSearchFragment(Class<? extends Fragment> searchFragment) {
    this.searchFragment = searchFragment;
  }
}
