/*
 * Set as the hint list's click handler; a tap opens search on top through the search box held by
 * the binding task.
 */
package com.zalnotra.android.component.searchbar;

import android.view.View;

public final class HintRecyclerClickListener implements View.OnClickListener {

  public final BindRecommendHintTask bindRecommendHintTask;

  public HintRecyclerClickListener(BindRecommendHintTask bindRecommendHintTask) {
    this.bindRecommendHintTask = bindRecommendHintTask;
  }

  @Override
  public final void onClick(View v) {
    bindRecommendHintTask.searchBox.openSearchOnTop();
  }
}
