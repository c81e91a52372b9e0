/*
 * Page model for the DinamicX search page. Besides what LasPageModel holds, it carries one
 * performance tracking event created together with the model. The widget and its list adapter
 * fetch this same instance to record bind time, display time and page status.
 */
package com.zalnotra.android.search.dx;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasPageModel;
import com.zalnotra.android.search.srp.datasource.LasSearchContext;
import com.zalnotra.android.search.track.DxPagePerfTrackEvent;

public final class DxPageModel extends LasPageModel {

  private final DxPagePerfTrackEvent perfTrackEvent = new DxPagePerfTrackEvent();

  public DxPageModel(@NonNull LasDatasource initDatasource, @NonNull LasSearchContext context) {
    super(initDatasource, context);
  }

  public final DxPagePerfTrackEvent getPerfTrackEvent() {
    return perfTrackEvent;
  }
}
