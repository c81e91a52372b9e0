/*
 * A pager adapter over a list of fragments copied at construction. saveState returns null, so no
 * fragment state is kept for the pager to restore later.
 */
package com.alvavia.android.wishlist.widget;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalnotra.android.component.utils.CollectionUtils2;

import java.util.ArrayList;

public final class WishlistPagerAdapter extends FragmentStatePagerAdapter {

  /**
   * An untyped list whose items are cast to Fragment in getItem. A non-Fragment item fails there
   * with a ClassCastException.
   */
  private final ArrayList fragments = new ArrayList();

  public WishlistPagerAdapter(@NonNull FragmentManager fm, ArrayList fragments) {
    super(fm);
    // A null or empty source leaves the adapter with a count of 0.
    if (!CollectionUtils2.isEmpty(fragments)) {
      this.fragments.addAll(fragments);
    }
  }

  /**
   * Empties only the adapter's own copy and leaves the caller's list unchanged.
   */
  public void clear() {
    fragments.clear();
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @NonNull
  @Override
  public Fragment getItem(int position) {
    return (Fragment) fragments.get(position);
  }

  /**
   * With null returned, restoreState has nothing to restore, so fragments are rebuilt through
   * getItem.
   */
  @Nullable
  @Override
  public Parcelable saveState() {
    // Do nothing.
    return null;
  }
}
