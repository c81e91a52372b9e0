// Stand-in for Phenix's exception classifier of the flow monitor (com.taobao.phenix.compat.stat.b_2):
// tells which failures are SSL, unknown, unknown-host and socket-timeout errors.
package com.taobao.phenix.compat.stat;

public interface b_2 {
    boolean a(Throwable th);

    boolean b(Throwable th);

    boolean c(Throwable th);

    boolean d(Throwable th);
}
