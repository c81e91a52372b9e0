/*
 * Pairs a component factory with static logging helpers. The factory delegates creation to
 * AbtRegistrar.a. Each helper appends an error or a flag to the caller's builder, then logs the
 * whole text at warn level, at error level or through AppLogger.
 */
package com.alibaba.netspeed.network;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ErrorReporter implements ComponentFactory {
  @Override
  public final Object create(ComponentContainer container)
  {
    return AbtRegistrar.a(container);
  }

  /**
   * Appends only the error's message, not its type, and the builder keeps the appended text
   * afterwards.
   */
  public static void appendErrorAndWarn(Throwable error, StringBuilder builder, String tag)
  {
    builder.append(error.getMessage());
    Log.logWarn(tag, builder.toString());
  }

  /**
   * Appends the error to the message and logs the result as an error.
   */
  public static void log(Throwable error, StringBuilder builder, String tag)
  {
    builder.append(error);
    Log.logError(tag, builder.toString());
  }

  /**
   * Logs through AppLogger rather than Log.
   */
  public static void appendAndLog(StringBuilder builder, boolean value, String tag)
  {
    builder.append(value);
    AppLogger.log(tag, builder.toString());
  }

}
