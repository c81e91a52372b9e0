// Stand-in for Phenix's NonCriticalErrorReporter: told of errors that don't stop a load.
package com.taobao.phenix.compat.stat;

import java.util.HashMap;

public interface NonCriticalErrorReporter {
    void a(String domain, Throwable ex, HashMap details);
}
