// Stand-in for com.taobao.android.xsearchplugin.unidata.b_2 of the search plugin SDK (the short-named track plugin
// base): a plugin of a search core, named by a(); it tracks nothing by itself here.
package com.taobao.android.xsearchplugin.unidata;

import com.taobao.android.searchbaseframe.SCore;

public abstract class b_2 {
    protected final SCore core;

    public b_2(SCore core) {
        this.core = core;
    }

    /** The plugin's name. */
    public abstract String a();

    public SCore getCore() {
        return core;
    }
}
