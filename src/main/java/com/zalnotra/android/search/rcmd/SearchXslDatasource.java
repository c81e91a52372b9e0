/*
 * Datasource for the search framework's XSL module that adds the app's region key and the current
 * language subtag to the parameter map before the base class handles it.
 */
package com.zalnotra.android.search.rcmd;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.search.SearchConfig;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;

import java.util.HashMap;

public class SearchXslDatasource extends XslDatasource {
    public SearchXslDatasource(@NonNull SCore core) {
        super(core);
    }

    @NonNull
    @Override
    protected final com.taobao.android.searchbaseframe.xsl.module.a_2 j() {
        return new com.taobao.android.searchbaseframe.xsl.module.a_2(c());
    }

    @Override
    protected final void s(HashMap map) {
        // Both entries are put before super.s runs, so the superclass sees them, and any existing
        // region_id or language entry is overwritten.
        map.put("region_id", com.zalnotra.android.search.SearchConfig.getAppKey());
        map.put("language", I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getSubtag());
        super.s(map);
    }
}
