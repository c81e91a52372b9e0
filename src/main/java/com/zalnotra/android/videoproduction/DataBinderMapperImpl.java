/*
 * Resolves data-binding lookups for this module: it maps layout tags and ids, and maps binding
 * property ids to names. The base adapters mapper is its only dependency. Both layout tables are
 * empty, so getLayoutId always yields 0 and neither getDataBinder overload ever returns a binding.
 * Only convertBrIdToString answers from a filled table.
 */
package com.zalnotra.android.videoproduction;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout id to an internal index. get returns 0 for any absent key, and this table holds
   * no entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive index marks a layout known here. Because the table is empty, this branch is
    // never taken and null is returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below; a null or empty array yields null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same as a null one.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id outside 0 to 15 yields null, since SparseArray.get has no default here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Index 0 is "_all"; ids 1 to 15 name the bindable properties in alphabetical order.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "audioPath");
      sKeys.put(2, "audioUri");
      sKeys.put(3, "currentDirectory");
      sKeys.put(4, "currentTimeMillis");
      sKeys.put(5, "displayRotationString");
      sKeys.put(6, "durationMillis");
      sKeys.put(7, "lensFacingFront");
      sKeys.put(8, "playbackRateMillis");
      sKeys.put(9, "playbackRateString");
      sKeys.put(10, "playing");
      sKeys.put(11, "previewConfiguration");
      sKeys.put(12, "queryIndex");
      sKeys.put(13, "recorderReady");
      sKeys.put(14, "recording");
      sKeys.put(15, "seeking");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

}
