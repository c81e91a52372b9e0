// Stand-in for the UT analytics SDK's UTCrashHandlerWapper: only a type the crash reporter names.
package com.ut.mini.crashhandler;

public class UTCrashHandlerWapper {
}
