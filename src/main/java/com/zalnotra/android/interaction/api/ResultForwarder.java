/*
 * Wraps the caller's MissionListener for a launch and passes each onResult through unchanged,
 * doing nothing when the wrapped listener is null.
 */
package com.zalnotra.android.interaction.api;

import androidx.annotation.Nullable;

import com.zalnotra.android.interaction.api.mission.MissionController;
import com.zalnotra.android.interaction.api.mission.MissionListener;

import java.util.Objects;

final class ResultForwarder implements MissionListener {
  final MissionListener listener;

  ResultForwarder(MissionListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onResult(MissionController result, int code, @Nullable String s) {
    Objects.toString(result);
    MissionListener get = listener;
    if (get != null) {
      get.onResult(result, code, s);
    }
  }
}
