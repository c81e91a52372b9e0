/*
 * Opens search on top when the hint container is tapped, reaching the search box through the task
 * that bound it.
 */
package com.zalnotra.android.component.searchbar;

import android.view.View;

public final class HintContainerClickListener implements View.OnClickListener {

  public final BindRecommendHintTask bindRecommendHintTask;

  public HintContainerClickListener(BindRecommendHintTask bindRecommendHintTask) {
    this.bindRecommendHintTask = bindRecommendHintTask;
  }

  @Override
  public final void onClick(View v) {
    bindRecommendHintTask.searchBox.openSearchOnTop();
  }
}
