// Stand-in for the UT analytics SDK's crash-caught listener type (no crash handler runs here).
package com.ut.mini.crashhandler;

public interface IUTCrashCaughtListner {
}
