/*
 * Supplies an OkHttpClient plus a flag naming the caller as Container or Image.
 */
package com.zalnotra.android.cronet4okhttp.core.invoke

import okhttp3.OkHttpClient

interface ILazCronetInvoker {
  enum class CallerSource {
    Container, Image
  }

  val callerSource: CallerSource

  val okHttpClient: OkHttpClient
}
