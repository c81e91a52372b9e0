// Stand-in for the APM procedure manager (com.taobao.monitor.procedure.n_2, obfuscated name kept): b is the
// manager, b() the current page procedure.
package com.taobao.monitor.procedure;

public class n_2 {
    public static final n_2 b = new n_2();
    private final e_2 current = new e_2();

    public e_2 b() {
        return current;
    }
}
