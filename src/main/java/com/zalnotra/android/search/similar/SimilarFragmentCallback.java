/*
 * Forwards each DX action raised in a pop dialog, with its action name and JSON payload, to the
 * fragment's static pop-dialog handler, passing along the fragment and dialog captured at
 * construction.
 */
package com.zalnotra.android.search.similar;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.DxActionListener;
import com.zalnotra.aios.base.dinamic.DxPopDialog;

public final class SimilarFragmentCallback implements DxActionListener {
  public final SimilarFragment fragment;
  public final DxPopDialog adapter;

  public SimilarFragmentCallback(SimilarFragment fragment, DxPopDialog adapter) {
    this.fragment = fragment;
    this.adapter = adapter;
  }

  @Override
  public final void onDxAction(JSONObject jsonObject, String s) {
    // Argument order differs from this method: the action string comes before the JSON payload.
    SimilarFragment.onPopDialogCallback(fragment, adapter, s, jsonObject);
  }
}
