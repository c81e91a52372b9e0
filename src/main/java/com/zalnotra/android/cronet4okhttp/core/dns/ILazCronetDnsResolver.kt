/*
 * Contract that turns a nullable hostname into a nullable address list.
 */
package com.zalnotra.android.cronet4okhttp.core.dns

import java.net.InetAddress

interface ILazCronetDnsResolver {
  fun resolve(hostname: String?): List<InetAddress?>?
}
