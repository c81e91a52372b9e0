/*
 * Builds alarm events that carry an int type and an optional string map of arguments, created only
 * through the two static factories.
 */
package com.zalnotra.android.pdp.monitor;

import androidx.annotation.Nullable;

import com.alvavia.android.review.core.network.LazUserMtopUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class LazDetailAlarmEvent extends LazUserMtopUtils {

  @Nullable
  public Map<String, String> args = new HashMap<>();
  public int type;

  @Retention(RetentionPolicy.SOURCE)
  public @interface AlarmType {

  }

  private LazDetailAlarmEvent(int type) {
    this.type = type;
  }

  /**
   * Fixes the type at 1002 and stores the given map as is, so args may be null after this
   * constructor.
   */
  private LazDetailAlarmEvent(@Nullable HashMap args) {
    this.type = 1002;
    this.args = args;
  }

  public static LazDetailAlarmEvent ofType(@AlarmType int type) {
    return new LazDetailAlarmEvent(type);
  }

  public static LazDetailAlarmEvent ofArgs(@Nullable HashMap args) {
    return new LazDetailAlarmEvent(args);
  }

  /**
   * Recreates the map when ofArgs stored null, so putArg works on every instance. An existing
   * key's value is replaced.
   */
  public final void putArg(String key, String value) {
    if (args == null) {
      args = new HashMap<>();
    }
    args.put(key, value);
  }
}
