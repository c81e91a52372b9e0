// Stand-in for the Olympic (strict-mode/resource guard) config (com.taobao.monitor.olympic.d_2, obfuscated
// name kept), built with its builder a_2.
package com.taobao.monitor.olympic;

public class d_2 {
    public final boolean debug;

    d_2(boolean debug) {
        this.debug = debug;
    }

    /** Builder: b() turns debug checks on, a() builds the config. */
    public static class a_2 {
        private boolean debug;

        public a_2 b() {
            debug = true;
            return this;
        }

        public d_2 a() {
            return new d_2(debug);
        }
    }
}
