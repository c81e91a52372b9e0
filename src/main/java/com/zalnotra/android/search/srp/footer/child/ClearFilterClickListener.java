/*
 * Click handler for the no-more-results button shown when filters are applied. It records the
 * click against the scope datasource for tracking, then posts a CardEvents on the child page
 * widget for its subscribers to act on.
 */
package com.zalnotra.android.search.srp.footer.child;

import android.view.View;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.event.CardEvents;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.widget.ChildPageWidget;

/*package-local*/ final class ClearFilterClickListener implements View.OnClickListener {
  final LasDatasource scopeDatasource;
  final ChildPageWidget widget;

  ClearFilterClickListener(LasDatasource scopeDatasource, ChildPageWidget widget) {
    this.scopeDatasource = scopeDatasource;
    this.widget = widget;
  }

  @Override
  public void onClick(@NonNull View v) {
    SearchTrackHelper.clickNoMoreResultsAction(scopeDatasource);
    widget.postEvent(new CardEvents());

  }
}
