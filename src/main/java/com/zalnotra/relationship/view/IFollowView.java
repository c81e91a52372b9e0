/*
 * Contract for follow views: callers get the View to add, bind a FollowStatus, attach a click
 * listener and set styling.
 */
package com.zalnotra.relationship.view;

import android.view.View;

import com.zalnotra.relationship.entry.FollowStatus;
import com.zalnotra.relationship.moudle.followmoudlev2.ViewConfig;

public interface IFollowView {
  View getView();

  void bindStatus(FollowStatus status);

  void setFollowListener(View.OnClickListener listener);

  void setViewConfig(ViewConfig viewConfig);
}
