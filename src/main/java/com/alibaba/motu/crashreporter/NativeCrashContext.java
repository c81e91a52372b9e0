/*
 * Plain holder for a native crash's thread id and fault address.
 */
package com.alibaba.motu.crashreporter;

public class NativeCrashContext {
    public long threadId;
    public long faultAddress;
}
