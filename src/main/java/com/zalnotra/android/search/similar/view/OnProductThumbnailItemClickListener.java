/*
 * Callback through which a thumbnail cell reports a tap, with the zone's geometry, its payload and
 * whether the cell was selected.
 */
package com.zalnotra.android.search.similar.view;

public interface OnProductThumbnailItemClickListener {
  void onThumbnailItemClicked(int originalWidth, int originalHeight, int itemLeft, int itemRight, int itemTop, int itemBottom, int zoneId, String rect, String itemJsonString, boolean isSelected);
}
