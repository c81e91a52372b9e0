/*
 * Holds one static, process-wide list of BackInterceptor objects that any code can modify.
 */
package com.zalnotra.android.lazadarocket.manager;

import java.util.ArrayList;

public final class InterceptorRegistry {
  public static ArrayList<BackInterceptor> listeners = new ArrayList();
}
