/*
 * Single-method listener that RemoteDataSource calls when a pending result is ready.
 */
package com.alvavia.android.compat.network.io;

public interface ReadyCallback {
  void onReady();
}
