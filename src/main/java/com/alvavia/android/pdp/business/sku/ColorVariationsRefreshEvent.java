/*
 * Event carrying a section model and an integer position for a color variations refresh.
 */
package com.alvavia.android.pdp.business.sku;

import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.pdp.common.model.SectionModel;

public class ColorVariationsRefreshEvent extends LazUserMtopUtils {
  public SectionModel sectionModel;
  public int position;
}
