/*
 * Base activity for search screens. On create it registers with SearchLifecycleMonitor and sets up
 * the search framework; on destroy it removes itself again; on each resume it caches spm tracking
 * values. It also holds a lazily created SystemBarDecorator used by setTheme and StatusBarHelper,
 * and a SessionIdManager keyed by the activity's toString().
 */
package com.zalnotra.android.search.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.analytics.utils.Logger;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.StatusBarHelper;
import com.zalnotra.android.search.utils.SearchLifecycleMonitor;
import com.zalnotra.catalog.SearchGlobal;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.tao.util.SystemBarDecorator;
import com.ut.mini.UTAnalytics;

import java.util.Map;

public abstract class SearchBaseActivity extends LazActivity {
    private static final String TAG = "SearchBaseActivity";
    public SystemBarDecorator systemBarDecorator;
    /**
     * Created during construction with this activity's toString() as host, so each activity has
     * its own manager until setSessionIdManager swaps it.
     */
    protected SessionIdManager mSessionIdManager = SessionIdManager.create(toString());

    private void saveSpmParam2Cache() {
        // Copies "spm-url" and "spm-pre" into SearchConfig's static fields, which every search
        // screen shares. A null or empty property map keeps the earlier values, while a map
        // lacking a key stores null for that key.
        Map<String, String> pageAllProperties = UTAnalytics.getInstance().getDefaultTracker().getPageAllProperties(this);
        if (pageAllProperties != null && !pageAllProperties.isEmpty()) {
            SearchConfig.spmUrl = pageAllProperties.get("spm-url");
            SearchConfig.spmPre = pageAllProperties.get("spm-pre");
        }
    }

    @Override
    public abstract String getPageName();

    @Override
    public abstract String getPageSpmB();

    public SessionIdManager getSessionIdManager() {
        return this.mSessionIdManager;
    }

    public SystemBarDecorator getSystemBarDecorator() {
        if (this.systemBarDecorator == null) {
            this.systemBarDecorator = new SystemBarDecorator(this);
        }
        return this.systemBarDecorator;
    }

    public boolean isImmersiveStatus() {
        return true;
    }

    /**
     * Passed as the last argument to enableImmersiveStatus in setTheme, so a subclass returning
     * true changes that call.
     */
    public boolean isTranslucent() {
        return false;
    }

    /** Whether the page's views lay out under the status bar (the search pages that do say so). */
    public boolean isImmersiveStatusBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // Registration comes before super.onCreate and framework set-up after it. initialize gets
        // the application context and skips its work once a core is stored, so only the first
        // search screen pays for the set-up.
        SearchLifecycleMonitor.getInstance().register(this);
        super.onCreate(bundle);
        SearchFrameworkInitializer.initialize(getApplicationContext());
        SearchGlobal.getInstance().getOrCreateDinamic(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters and drops this activity from SearchGlobal before super.onDestroy, the
        // reverse of the order used in onCreate.
        SearchLifecycleMonitor.getInstance().unregister(this);
        SearchGlobal.getInstance().removeContext(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        saveSpmParam2Cache();
    }

    protected void setBgColor(int i) {
        // Shared search core set up by SearchFrameworkInitializer
        SCore sCore = com.ali.ha.fulltrace.d_2.a;
        // Does nothing until SearchFrameworkInitializer has stored its core. The colour is written
        // to that shared core's list config, so the change is not limited to this screen.
        if (sCore != null) {
            ((SFSrpConfig.ListConfig) sCore.g().f()).BACKGROUND_COLOR = i;
        }
    }

    public void setSessionIdManager(SessionIdManager sessionIdManager) {
        // A null manager is ignored and the current one is kept.
        if (sessionIdManager != null) {
            this.mSessionIdManager = sessionIdManager;
            Logger.i(TAG, "setSessionIdManager: new sessionIdManager=" + sessionIdManager);
        }
    }

    protected void setTheme(String theme) {
        // "main" and "main_sap" both end in StatusBarHelper.applyImmersiveStatusBar(this, true).
        // Any other theme returns early; it enables immersive status with its colour only when
        // c_2.h accepts the theme and CompatUtils.isHexColor accepts the colour from c_2.i, and
        // otherwise leaves the bar unchanged.
        if (!"main".equals(theme)) {
            if (!"main_sap".equals(theme)) {
                String statusColor = com.alibaba.analytics.core.logbuilder.c_2.i(theme, "");
                if (com.alibaba.analytics.core.logbuilder.c_2.h(theme, "")
                        && com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.isHexColor(statusColor)) {
                    getSystemBarDecorator().enableImmersiveStatus(statusColor, false, isTranslucent());
                    return;
                }
                return;
            }
            int sapTheme = SearchConstants.SAP_THEME;
        }
        StatusBarHelper.applyImmersiveStatusBar(this, true);
    }
}
