/*
 * Fragment base that wires a LazToolbar to a ToolbarMenuHandler and records SPM tracking values on
 * toolbar taps. initAppBarDefault must run first; until it does, the toolbar callbacks do nothing
 * and menu clicks return false. onPause saves the activity intent's data URI once, and onResume
 * compares it with the current one through isBack, writing the saved URI back and updating page
 * properties when they differ. The SPM prefix comes from an H5 value set by setH5SpmCnt, else from
 * the current UT page name.
 */
package com.zalnotra.android.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.core.tracker.UserTrackMgr;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;

@Deprecated
public class LazBaseFragment extends LazBaseMonitorFragment implements LazToolbar.ToolbarListener {

    private static final String TAG = "LazBaseFragment";
    /**
     * Intent data URI captured at the first onPause and compared against the intent on later
     * resumes.
     */
    private Uri spmUri;
    @Deprecated
    private static final String SPMA = "";

    private LazToolbar toolbar;
    private LazToolbar.ToolbarListener toolbarDefaultListener;

    private String h5SpmCnt;

    /**
     * With an H5 value such as "a1.b2.c3", the first two dot-separated segments give "a1.b2"; a
     * value with no dot falls through to the native path, which returns "a2a4p.unknown" when no UT
     * helper or page name is available.
     */
    private String getSpmAB() {
        // For H5 Page's Native Container
        String pageSpmcnt = this.h5SpmCnt;
        if (!TextUtils.isEmpty(pageSpmcnt)) {
            String[] spmCnt = pageSpmcnt.split("\\.");
            if (spmCnt.length > 1) {
                StringBuilder spmABBuilder = new StringBuilder();
                spmABBuilder.append(spmCnt[0]);
                spmABBuilder.append(".");
                spmABBuilder.append(spmCnt[1]);
                return spmABBuilder.toString();
            }
        }

        // For　Native Pages
        UTPageHitHelper helper = UTPageHitHelper.getInstance();
        if (helper == null) {
            return "a2a4p.unknown";
        }
        String page = helper.getCurrentPageName();
        if (TextUtils.isEmpty(page)) {
            return "a2a4p.unknown";
        }
        return com.ali.ha.fulltrace.a_2.a(SPMA).append(page).toString();
    }

    /**
     * For a prefix of "a1.b2" this yields "a1.b2.searchbar.1"; the cart variant below differs only
     * in its final segment, 2.
     */
    private String getSpmUrlForSearch() {
        String spma = getSpmAB();
        StringBuilder sb = new StringBuilder();
        sb.append(spma);
        sb.append(".searchbar.1");
        return sb.toString();
    }

    private String getSpmUrlForCart() {
        String spma = getSpmAB();
        StringBuilder sb = new StringBuilder();
        sb.append(spma);
        sb.append(".searchbar.2");
        return sb.toString();
    }

    public LazBaseFragment() {

    }

    protected void initAppBarDefault(LazToolbar toolbar) {
        initAppBarDefault(toolbar, R.menu.laz_ui_main_menu);
    }

    /**
     * Stores the toolbar so onDestroy can release it, and creates the listener that every toolbar
     * callback below delegates to.
     */
    protected void initAppBarDefault(LazToolbar toolbar, int menu) {
        this.toolbar = toolbar;
        Context context = getContext();
        toolbarDefaultListener = new ToolbarMenuHandler(context);
        toolbar.initWithMenu(this, menu);
    }

    @Override
    public void onViewClick(View view) {
        if (toolbarDefaultListener != null) {
            toolbarDefaultListener.onViewClick(view);
        }
    }

    /**
     * Tracking properties are pushed before delegating, so they apply to the page the handler
     * opens next; the cart tap also leaves its SPM in UserTrackMgr.pendingSpmUrl.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        getActivity();
        int id = item.getItemId();
        if (toolbarDefaultListener != null) {
            if (id == R.id.laz_ui_item_search) {
                HashMap props = android.taobao.windvane.jsbridge.k_2.b("", getSpmUrlForSearch());
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(props);
            } else if (id == R.id.laz_ui_item_cart) {
                String spm = getSpmUrlForCart();
                HashMap props = android.taobao.windvane.jsbridge.k_2.b("", spm);
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(props);
                UserTrackMgr.pendingSpmUrl = spm;
            }
            return toolbarDefaultListener.onMenuItemClick(item);
        } else {
            return false;
        }
    }

    @Override
    public void onNavigationClick(View view) {
        if (toolbarDefaultListener != null) {
            toolbarDefaultListener.onNavigationClick(view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the first URI seen; later pauses never overwrite it, so it stays the page's original
     * data. Assumes the fragment is still attached to an activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        if (null != intent && null == this.spmUri) {
            this.spmUri = intent.getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a return to this page whose intent data was replaced, the saved URI is restored onto
        // the intent before the page properties are updated.
        if (this.isBack()) {
            Activity activity = getActivity();
            activity.getIntent().setData(this.spmUri);
            HashMap<String, String> props = new HashMap<>();
            props.put("", "1");
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), props);
        }
    }

    /**
     * True only when a URI was saved and the intent's current data differs from it, including when
     * that data is now null.
     */
    private boolean isBack() {
        if (null == this.spmUri) {
            return false;
        }
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        if (null != intent) {
            Uri uri = intent.getData();
            if (null != this.spmUri && !this.spmUri.equals(uri)) {
                return true;
            }
        }
        return false;
    }

    public Uri getSpmUri() {
        return this.spmUri;
    }

    public void setSpmUri(Uri uri) {
        this.spmUri = uri;
    }

    @Override
    public void onDestroy() {
        // The toolbar is released before the superclass teardown.
        if (toolbar != null) {
            toolbar.destroy();
        }
        super.onDestroy();
    }

    public void setH5SpmCnt(String h5SpmCnt) {
        this.h5SpmCnt = h5SpmCnt;
    }
}
