/*
 * Supplies CommonHoverView instances: it keeps the reminder it is given, inflates the common
 * indicator layout without a parent, and reports a show event for the reminder's mission.
 */
package com.zalnotra.android.interaction.shake.ui.mission.v2;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.zalnotra.android.interaction.shake.bean.MissionReminder;
import com.zalnotra.android.interaction.shake.bean.Reminder;
import com.zalnotra.android.interaction.shake.tracking.MissionAnalytics;
import com.zalnotra.android.interaction.shake.ui.HoverView2;
import com.zalnotra.android.interaction.shake.ui.mission.MissionHoverViewProxy;
import com.zaldelio.android.R;

public final class CommonHoverViewProxy extends MissionHoverViewProxy {
  private MissionReminder reminder;

  @Override
  public final void setReminder(@NonNull Context context, @NonNull Reminder reminder) {
    this.reminder = (MissionReminder) reminder;
  }

  @Override
  public final HoverView2 createView(@NonNull Context context) {
    return (HoverView2) LayoutInflater.from(context).inflate(R.layout.interaction_mission_common_indicator, null);
  }

  @Override
  public final void onShow() {
    long now = System.currentTimeMillis();
    // Relies on setReminder having run first, since reminder is set only there.
    MissionAnalytics.trackPageIndicatorShow(reminder.missionsBean);
  }
}
