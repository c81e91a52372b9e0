/*
 * Holder for a console object that only the nested Builder can assign. getHolder returns the one
 * instance each Builder creates when it is constructed.
 */
package com.zalnotra.android.rocket.pha.core.rescache;

import com.alibaba.poplayerconsole.lib.a_2;

public final class ResCache {

    private a_2 console;

    ResCache() {
    }

    public final a_2 getConsole() {
        return console;
    }

    public static final class Builder {
        private ResCache holder = new ResCache();

        public final ResCache getHolder() {
            return holder;
        }

        public final void setConsole(a_2 console) {
            holder.console = console;
        }

        public final void checkHolder() {
            holder.getClass();
        }
    }
}
