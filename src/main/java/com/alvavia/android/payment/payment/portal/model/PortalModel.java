/*
 * Row model contract: each model returns one of these constants, and PortalAdapter uses it as the
 * RecyclerView view type.
 */
package com.alvavia.android.payment.payment.portal.model;

public interface PortalModel {

  int VIEW_TYPE_TITLE = 1;
  int VIEW_TYPE_ITEM = 2;
  int VIEW_TYPE_IMAGE = 3;
  int VIEW_TYPE_INPUT = 4;
  int VIEW_TYPE_DISCOUNT = 5;

  int getViewType();
}
