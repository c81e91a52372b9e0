/*
 * Hosts a page inside an AppCompatActivity. The constructor reads the page URL and flags from the
 * launching intent, decides whether manifest mode applies, and starts a PHAWorker that runs the
 * page's script. The activity forwards its lifecycle through the final on* methods: initWindow
 * must run before content is set, and onResume and onPause send appear and disappear events to the
 * worker. Worker script arrives through setAppManifest or the manifest callback in
 * setContainerModelByManifest, and appearPending holds back an appear event until a script is
 * loaded. Timestamps are reported at onStart, or at once after it, and onDestroy sends a summary
 * and releases the worker.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.PhaTrackerDelegate;
import com.zalnotra.android.rocket.pha.core.tabcontainer.AppContext;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerMarker;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.ui.AppMonitorReporter;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;
import com.zalnotra.nav.extra.DefaultLongs;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;

/**
 * Leaves openUrl, getNavigationBarHandler and onCreateOptionsMenu to subclasses, and redirect
 * depends on the subclass's openUrl.
 */
public abstract class AbstractPHAContainer implements IPHAContainer {
    /**
     * Set in the constructor and cleared in onDestroy. Since getContext returns it, every method
     * that checks getContext() for null does nothing after destroy.
     */
    private AppCompatActivity activity;

    /**
     * Created in the constructor only when pageUri yields a non-empty string, so each use is
     * guarded by a null check.
     */
    PHAWorker worker;
    private boolean released;

    /**
     * Stays null when the launching intent has no hierarchical data URI, which leaves manifest
     * mode off and no worker created.
     */
    private Uri pageUri;

    private String pageUrlkey;

    private PHAContainerModel containerModel;

    private IPHAAppDataListener appDataListener;

    private boolean navbarHidden = false;

    private boolean navbarTransparent;

    private PHAManifest manifest;
    private boolean manifestEnabled = false;
    /**
     * Key of this page's PHAManifest, or -1 when the intent carries no pha_manifest_key.
     * initWindow may replace it on a restored instance, and onDestroy removes the manifest under
     * whichever key is current.
     */
    private int manifestKey = -1;

    /**
     * True only when manifest mode is on and the page URL contains an entry of the
     * disable_native_statistic_urls config.
     */
    private boolean nativeStatisticDisabled;

    // 性能相关
    JSONObject performanceData = new JSONObject();
    /**
     * Preload and URL details come from setPagePerformanceData and go into the onDestroy summary.
     */
    private boolean preloadHit;
    private String currentPageUrl;
    public String mPreloadUrl;
    /**
     * These four timestamps are held only while onStart has not run. onStart reports and zeroes
     * them, and values arriving after it are reported at once instead.
     */
    private long pageNavigationStart;
    private long pageCreateStart;
    private long workerDownloadStart;
    private long workerEvaluateEnd;

    /**
     * -1 means no error. onDestroy adds these only when errorCode differs from -1, and they
     * replace the manifest's own error because they are written later.
     */
    int errorCode = -1;
    String errorMsg;
    /**
     * workerLoaded is set once a script has been handed to the worker. Together with pageVisible
     * it decides whether onResume sends phaappear now or marks it in appearPending for the next
     * script load.
     */
    boolean workerLoaded;
    boolean pageVisible;
    boolean appearPending;

    /**
     * Makes sure only the first worker evaluation is timestamped.
     */
    private boolean workerEvaluated;
    /**
     * Set by onStart; decides whether timestamps are reported directly or stored for onStart.
     */
    private boolean started;

    public AbstractPHAContainer(AppCompatActivity activity) {
        this.activity = activity;
        Intent intent = null;
        if (activity != null) {
            intent = activity.getIntent();
        }
        // The pha_timestamp extra is recorded only when non-zero, and 0 is what a missing extra
        // reads as.
        if (intent != null && performanceData != null) {
            pageNavigationStart = intent.getLongExtra("pha_timestamp", 0);
            if (pageNavigationStart != 0) {
                performanceData.put("pageNavigationStart", pageNavigationStart);
            }
        }
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            if (data != null && data.isHierarchical()) {
                String orginUrl = intent.getStringExtra("orginUrl");
                manifestKey = intent.getIntExtra("pha_manifest_key", -1);
                // Without an orginUrl extra, the data URI is used with its scheme forced to https.
                // With one, that string is parsed as given, and the data URI only gates this
                // branch.
                pageUri = TextUtils.isEmpty(orginUrl) ? data.buildUpon().scheme("https").build() : Uri.parse(orginUrl);
                pageUrlkey = CommonUtils.getUrlKey(pageUri);
            }
        }
        if (pageUri != null && pageUri.isHierarchical()) {
            // Both manifest switches default to true when absent from the intent.
            boolean isManifestEnabled = true;
            boolean isPHAManifestPreset = true;
            if (intent != null) {
                isManifestEnabled = intent.getBooleanExtra("pha_enable_manifest", true);
                isPHAManifestPreset = intent.getBooleanExtra("pha_enable_manifest_preset", true);
            }
            // When __disable_manifest_preset_statistic__ reads "true", which is also the default
            // and the value used with no tab container, a page with a preset manifest gets its
            // page status updated below.
            boolean isManifestPresetStatisticDisabled = true;
            // The tab container marker is cast to DefaultTabContainerConfig to read config, so it
            // must be one.
            TabContainerMarker container = PhaManager.getInstance().getTabContainerMarker();
            if (container != null) {
                isManifestPresetStatisticDisabled = "true".equals(((DefaultTabContainerConfig) container).getConfig("__disable_manifest_preset_statistic__", "true"));
            }
            String pha_manifest = pageUri.getQueryParameter("pha_manifest");
            Long navExtraDefault = DefaultLongs.zeroLong;
            // A manifest applies when the a_2.h check passes for the URI, or when presets are
            // allowed and the URI has a pha_manifest query parameter, even an empty one.
            boolean hasManifest = com.ali.ha.fulltrace.logger.a_2.h(pageUri) || (isPHAManifestPreset && pha_manifest != null);
            if (isManifestPresetStatisticDisabled) {
                if (isPHAManifestPreset && pha_manifest != null) {
                    UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(getContext(), UTPageStatus.UT_H5_IN_WebView);
                }
            }
            // Manifest mode needs both the intent switch and a manifest source; for example,
            // pha_enable_manifest=false turns it off even with pha_manifest in the URL.
            manifestEnabled = isManifestEnabled && hasManifest;
            if (manifestEnabled && isManifestEnabled && container != null) {
                String targetUrlList = ((DefaultTabContainerConfig) container).getConfig("disable_native_statistic_urls", "");
                if (!TextUtils.isEmpty(targetUrlList)) {
                    // Entries are matched as substrings of the URL with its query removed and its
                    // scheme cleared. The list is split on commas without trimming, so in "a, b"
                    // the second entry is " b" with a leading space. The first match sets the
                    // flag, and no match leaves it false.
                    String url = pageUri.buildUpon().clearQuery().scheme("").toString();
                    String[] list = targetUrlList.split(",");
                    boolean temp = false;
                    for (String targetUrl : list) {
                        if (url.contains(targetUrl)) {
                            temp = true;
                            break;
                        }
                    }
                    nativeStatisticDisabled = temp;
                }
            }
        }
        // Looked up only in manifest mode. Otherwise manifest stays null, and the manifest steps
        // in onDestroy and setContainerModelByManifest are skipped.
        if (manifestEnabled) {
            manifest = PHAManifest.getManifest(manifestKey);
        }
        if (pageUri != null) {
            String url = pageUri.toString();
            if (!TextUtils.isEmpty(url)) {
                if (this.performanceData != null) {
                    // Stamped before the worker is built, so the recorded time covers worker
                    // construction and engine start-up.
                    this.performanceData.put("createPHAWorkerStart", Long.valueOf(SystemClock.uptimeMillis()));
                }
                worker = new PHAWorker(new AppContext(this, url), new AbstractMediaNode(), new PhaPanelConfirmCallback());
                worker.initEngine(new EngineInitListener(this));
            }
        }
    }

    /**
     * Requests window features, which Android accepts only before the activity's content is set,
     * so this must be called before content is added. On a restored instance it also requests the
     * manifest again.
     */
    @Override
    public final void initWindow(Bundle savedInstanceState) {
        if (getContext() == null) {
            return;
        }
        Uri uri = pageUri;
        boolean navbarTransparent = false;
        // Any exception while reading the query falls back to the same feature as a
        // non-transparent bar. Examples are the NullPointerException from a null pageUri or the
        // UnsupportedOperationException an opaque URI throws.
        try {
            String pha_navbar_transparent = uri.getQueryParameter("pha_navbar_transparent");
            String pha_main_hc = uri.getQueryParameter("pha_main_hc");
            // Comparisons are exact and case-sensitive: pha_navbar_transparent=true makes the bar
            // transparent, but TRUE does not.
            navbarTransparent = TextUtils.equals(pha_navbar_transparent, Boolean.toString(true))
                    || TextUtils.equals(pha_main_hc, Boolean.toString(true));
            boolean status_bar_transparent = false;

            String pha_navbar_hidden = uri.getQueryParameter("pha_navbar_hidden");
            String wh_hckj = uri.getQueryParameter("wh_hckj");
            String disableNav = uri.getQueryParameter("disableNav");
            // Any one of pha_navbar_hidden=true, wh_hckj=pha or disableNav=YES hides the bar.
            // onCreate and isNavbarHidden read the result later.
            navbarHidden = TextUtils.equals(pha_navbar_hidden, Boolean.toString(true))
                    || "pha".equals(wh_hckj)
                    || "YES".equals(disableNav);
            if (navbarHidden || navbarTransparent) {
                status_bar_transparent = "true".equals(uri.getQueryParameter("status_bar_transparent"));
            }
            this.navbarTransparent = navbarTransparent;
            if (navbarTransparent) {
                getContext().supportRequestWindowFeature(109);
            } else {
                getContext().supportRequestWindowFeature(108);
            }
        } catch (Exception e) {
            getContext().supportRequestWindowFeature(108);
        } finally {
            // Runs on every path, including the fallback, so the window gets a translucent pixel
            // format either way.
            getContext().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }
        // The flag written by onSaveInstanceState marks a re-created activity; a fresh launch
        // leaves saveInstance false.
        if (savedInstanceState != null) {
            this.saveInstance = savedInstanceState.getBoolean("pha_save_instance", false);
        }
        if (saveInstance) {
            // A restored activity did not come from a new navigation, so the launch timestamp is
            // dropped from the summary.
            if (performanceData != null) {
                performanceData.remove("pageNavigationStart");
            }
            // Rebuilds the manifest: a new PHAManifest keyed by its own hashCode is primed with
            // any text stored in the pha_sp preferences and asked to load again. manifestEnabled
            // can only be true when pageUri was set, so pageUri is non-null here.
            if (manifestEnabled) {
                String pha_manifest = null;
                if (pageUri != null && pageUri.isHierarchical()) {
                    Long navExtraDefault = DefaultLongs.zeroLong;
                    boolean skipManifest = com.ali.ha.fulltrace.logger.a_2.h(pageUri);
                    com.ali.ha.fulltrace.logger.a_2.h(pageUri);
                    if (!skipManifest) {
                        pha_manifest = pageUri.getQueryParameter("pha_manifest");
                        // A pha_manifest parameter that is present but empty is requested as
                        // "default". It stays null when the a_2.h check returns true or the
                        // parameter is absent.
                        if ("".equals(pha_manifest)) {
                            pha_manifest = "default";
                        }
                    }
                }
                manifest = new PHAManifest();
                SharedPreferences sharedPreferences = activity.getSharedPreferences("pha_sp", Context.MODE_PRIVATE);
                // The key is the host followed directly by the path with no separator; host h and
                // path /p give h/p.
                String key = pageUri.getHost() + pageUri.getPath();
                PHAManifest.preloadedManifest = sharedPreferences.getString(key, null);
                // Replacing manifestKey makes onDestroy's removeManifest target this new manifest.
                manifestKey = manifest.hashCode();
                manifest.requestManifest(pageUri, pha_manifest, manifestKey);
                com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHook();
            }
        }
    }

    /**
     * Written only in initWindow, from the saved bundle.
     */
    private boolean saveInstance = false;

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("pha_save_instance", true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (getContext() == null) {
            return;
        }
        // Only hides the bar. A failure reading or hiding it is swallowed so that creation goes
        // on.
        try {
            ActionBar actionBar = getContext().getSupportActionBar();
            if (actionBar != null) {
                if (navbarHidden) {
                    actionBar.hide();
                }
            }
        } catch (Exception e) {
            e.toString();
            com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookOnce();
        }
    }

    @Override
    public final void onResume() {
        // A transparent bar also needs its container and bar views cleared on each resume; any
        // view not found is skipped.
        if (navbarTransparent && getContext() != null) {
            View actionBarContainer = getContext().findViewById(com.facebook.R.id.action_bar_container);
            if (actionBarContainer != null) {
                actionBarContainer.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
            View mActionBar = getContext().findViewById(com.facebook.R.id.action_bar);
            if (mActionBar != null) {
                mActionBar.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
            }
        }
        // phaappear goes out now only when the page is visible and a script is loaded. Otherwise
        // appearPending lets the next script load in setAppManifest or the manifest callback send
        // it, provided pageVisible is true by then.
        if (worker != null && pageVisible && workerLoaded) {
            worker.evaluateScript(CommonUtils.buildEventSource("", "phaappear"));
        } else {
            appearPending = true;
        }
    }

    @Override
    public final void onPause() {
        // phadisappear is sent whenever a worker exists, whether or not a script has loaded.
        if (worker != null) {
            String eventSource = CommonUtils.buildEventSource("", "phadisappear");
            worker.evaluateScript(eventSource);
        }
    }

    @Override
    public final void onStart() {
        // Flushes the timestamps gathered before start, passing on as 0 any not yet known. Zeroing
        // them afterwards keeps a repeated onStart from sending the same values again.
        started = true;
        reportPerformance(pageNavigationStart, "phaPageNavigationStart");
        reportPerformance(workerDownloadStart, "phaWorkerDownloadStart");
        reportPerformance(workerEvaluateEnd, "phaWorkerEvaluateEnd");
        reportPerformance(pageCreateStart, "phaPageCreateStart");
        pageNavigationStart = 0;
        workerDownloadStart = 0;
        workerEvaluateEnd = 0;
        pageCreateStart = 0;
    }

    /**
     * 用于埋点
     */
    private static void reportPerformance(long time, String type) {
        PhaTrackerDelegate tracker = PhaManager.getInstance().getTracker();
        if (tracker != null) {
            ((AppMonitorReporter) tracker).reportProcedureEvent(time, type);
        }
    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onDestroy() {
        // Builds one summary: string measures with error details, the JSON of performanceData,
        // URLs, and the preload and manifest flags. A status dimension is 1.0 when a worker
        // evaluate end was recorded and 0.0 otherwise. After the summary, the manifest and worker
        // are freed and references dropped.
        released = true;
        PhaTrackerDelegate tracker = PhaManager.getInstance().getTracker();
        if (tracker != null && performanceData != null) {
            HashMap<String, String> measures = new HashMap<>();
            // Manifest timings are copied only when non-zero, so missing stages stay out of the
            // JSON.
            if (manifest != null) {
                if (manifest.manifestStartLoad != 0) {
                    performanceData.put("manifestStartLoad", manifest.manifestStartLoad);
                }
                if (manifest.manifestFinishedLoad != 0) {
                    performanceData.put("manifestFinishedLoad", manifest.manifestFinishedLoad);
                }
                if (manifest.workerDownloadStart != 0) {
                    performanceData.put("workerDownloadStart", manifest.workerDownloadStart);
                }
                if (manifest.errorCode != -1) {
                    measures.put("errorCode", String.valueOf(manifest.errorCode));
                    measures.put("errorMsg", manifest.errorMSG);
                }
            }
            if (errorCode != -1) {
                measures.put("errorCode", String.valueOf(errorCode));
                measures.put("errorMsg", errorMsg);
            }
            measures.put("values", performanceData.toJSONString());
            measures.put("manifestUrl", pageUri == null ? "" : pageUri.toString());
            measures.put("isPreloadHit", preloadHit ? "1" : "0");
            measures.put("isManifest", manifestEnabled ? "1" : "0");
            if (preloadHit) {
                measures.put("preloadUrl", mPreloadUrl);
            }
            measures.put("currentPageUrl", currentPageUrl);

            HashMap<String, Double> dimens = new HashMap<>();
            long workerEvaluateEnd = 0;
            // A missing key reads as 0 and any failure is ignored, both leaving status at 0.0.
            try {
                workerEvaluateEnd = performanceData.getLongValue("workerEvaluateEnd");
            } catch (Throwable ignore) {
            }
            dimens.put("status", workerEvaluateEnd == 0 ? 0.0 : 1.0);
            ((AppMonitorReporter) tracker).reportPerformance(measures, dimens);
        }
        if (manifest != null) {
            PHAManifest.removeManifest(manifestKey);
        }
        if (worker != null) {
            worker.release();
        }
        this.containerModel = null;
        this.appDataListener = null;
        this.activity = null;
    }

    @Override
    public AppCompatActivity getContext() {
        return activity;
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener listener) {
        this.appDataListener = listener;
    }

    private PHAWorker.IPHAAppDataListener workerAppDataListener;

    @Override
    public void setAppDataListener(PHAWorker.IPHAAppDataListener listener) {
        this.workerAppDataListener = listener;
    }

    @Override
    public void setAppManifest(String manifest) {
        // The argument is either JSON for a PHAContainerModel or, when it fails to parse, the
        // worker script itself, which the catch handles. When the model has a worker source, that
        // source is run; otherwise the listener gets the model and a splash is shown.
        try {
            PHAContainerModel model = JSON.toJavaObject(JSON.parseObject(manifest), PHAContainerModel.class);
            if (model != null) {
                if (containerModel != null) {
                    // A new model without offline resources keeps the previous model's list, so a
                    // second manifest with an empty list still exposes the first one's resources.
                    if (model.offlineResources.size() == 0) {
                        model.offlineResources = containerModel.offlineResources;
                    }
                }
                this.containerModel = model;
            }
            // When the parse yields null and no earlier model exists, there is nothing to apply.
            if (containerModel == null) {
                return;
            }
            PHAContainerModel.AppWorker worker = containerModel.worker;
            if (worker != null && !TextUtils.isEmpty(worker.source)) {
                if (this.worker != null) {
                    this.worker.sendScript(worker.source, new WorkerEvaluateListener());

                    // Sends the appear event that onResume deferred. workerLoaded is set
                    // afterwards, so later resumes send it directly.
                    if (pageVisible && appearPending) {
                        this.worker.evaluateScript(CommonUtils.buildEventSource("", "phaappear"));
                        appearPending = false;
                    }
                    workerLoaded = true;
                }
            } else {
                if (appDataListener != null) {
                    appDataListener.onAppDataReady(containerModel);
                }
                showSplash();
            }
        } catch (JSONException e) {
            // Text that is not JSON is run as the worker script, with the same pending-appear
            // handling.
            if (!TextUtils.isEmpty(manifest)) {
                if (this.worker != null) {
                    this.worker.sendScript(manifest, new AbstractPHAContainer.WorkerEvaluateListener());

                    if (pageVisible && appearPending) {
                        this.worker.evaluateScript(CommonUtils.buildEventSource("", "phaappear"));
                        appearPending = false;
                    }
                    workerLoaded = true;
                }
            }
        }
    }

    @Override
    public void setContainerModelByManifest(PHAContainerModel model) {
        // Stores the model now and waits for the manifest's result, which the callback receives as
        // worker script text.
        this.containerModel = model;
        if (manifest != null) {
            manifest.requestResult(new PHAManifest.StringCallback() {
                @Override
                public void onResult(String manifest) {
                    if (AbstractPHAContainer.this.manifest != null) {
                        // Same rule as the other timestamps: reported at once after onStart,
                        // otherwise kept for onStart.
                        if (started) {
                            reportPerformance(AbstractPHAContainer.this.manifest.workerDownloadStart, "phaWorkerDownloadStart");
                        } else {
                            workerDownloadStart = AbstractPHAContainer.this.manifest.workerDownloadStart;
                        }
                    }
                    // An empty result leaves the worker unloaded, and appearPending stays as it
                    // was.
                    if (worker != null && !TextUtils.isEmpty(manifest)) {
                        worker.sendScript(manifest, new WorkerEvaluateListener());

                        if (pageVisible && appearPending) {
                            worker.evaluateScript(CommonUtils.buildEventSource("", "phaappear"));
                            appearPending = false;
                        }
                        workerLoaded = true;
                    }
                }
            });
        }
    }

    @Override
    public final void evaluateJs(String event) {
        // Passes the event to the worker as a message, whereas sendJsEvent evaluates it as script.
        if (worker != null) {
            worker.sendMessage(event);
        }
    }

    @Override
    public void setPagePerformanceData(long browserCreateStart, long largePaint, long eventTimestamp, String url, boolean usePreload, long usePreloadStart, long preloadStart, long preloadPageFinished, String preloadUrl) {
        // Only the first call with a non-zero browserCreateStart is kept, because that call stores
        // pageCreateStart. A call with browserCreateStart 0 stores no such key, so a later call
        // still gets through and overwrites its values.
        if (performanceData != null && !performanceData.containsKey("pageCreateStart")) {
            if (browserCreateStart != 0) {
                if (started) {
                    reportPerformance(browserCreateStart, "phaPageCreateStart");
                } else {
                    pageCreateStart = browserCreateStart;
                }
                performanceData.put("pageCreateStart", browserCreateStart);
            }
            if (largePaint != 0) {
                // Parameters map to keys by position: largePaint goes to pageLoadRequestStart and
                // eventTimestamp to pageRenderFinished. Zero values are left out.
                performanceData.put("pageLoadRequestStart", largePaint);
            }
            if (eventTimestamp != 0) {
                performanceData.put("pageRenderFinished", eventTimestamp);
            }
            currentPageUrl = url;
            preloadHit = usePreload;
            // Preload details are kept only on a preload hit, and onDestroy adds preloadUrl only
            // then.
            if (usePreload) {
                if (usePreloadStart != 0) {
                    performanceData.put("preloadStart", usePreloadStart);
                }
                if (preloadStart != 0) {
                    performanceData.put("preloadPageStartLoad", preloadStart);
                }
                if (preloadPageFinished != 0) {
                    performanceData.put("preloadPageFinishedLoad", preloadPageFinished);
                }
                mPreloadUrl = preloadUrl;
            }
        }
    }

    @Override
    public final void sendJsEvent(String event) {
        if (worker != null) {
            worker.evaluateScript(event);
        }
    }

    @Override
    public PHAManifest getPHAManifest() {
        return manifest;
    }

    @Override
    public final boolean isManifestEnabled() {
        return manifestEnabled;
    }

    @Override
    public final void onPreCreate() {
    }

    @Override
    public final void onReload() {
    }

    @Override
    public final boolean isNavbarHidden() {
        return navbarHidden;
    }

    @Override
    public Uri getPageUri() {
        return pageUri;
    }

    @Override
    public String getPageUrlkey() {
        return pageUrlkey;
    }

    @Override
    public final void showSplash() {
        if (getContext() == null) {
            return;
        }
        // A splash needs a page name and at least one icon. Only one is shown at a time, found by
        // the splash_view tag.
        if (containerModel != null
                && !TextUtils.isEmpty(containerModel.pageName)
                && containerModel.icons.size() > 0) {
            FragmentManager manager = getContext().getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag("splash_view");
            if (fragment != null) {
                return;
            }
            FragmentTransaction transaction = manager.beginTransaction();
            Bundle arguments = new Bundle();
            arguments.putString("pha_container_splash_view_name", containerModel.pageName);
            arguments.putSerializable("pha_container_splash_view_icons", containerModel.icons);
            Fragment instantiate = Fragment.instantiate(getContext(), SplashFragment.class.getName(), arguments);
            // Added over the activity content and onto the back stack. Committing while allowing
            // state loss lets this run even after the state is saved.
            transaction.add(android.R.id.content, instantiate, "splash_view");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();

            // new Handler() uses the calling thread's looper, so this must run on a thread that
            // has one. After splashViewTimeout milliseconds, hideSplash removes the fragment; it
            // does nothing if the fragment is gone or the activity destroyed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSplash();
                }
            }, containerModel.splashViewTimeout);
        }
    }

    @Override
    public final void hideSplash() {
        if (getContext() == null) {
            return;
        }
        FragmentManager manager = getContext().getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("splash_view");
        if (fragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final boolean isNativeStatisticDisabled() {
        return nativeStatisticDisabled;
    }

    /**
     * Back is not taken over by the page: the activity handles it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPrepareMenu(Menu menu) {
    }

    @Override
    public void onPostCreate(Bundle bundle) {
    }

    /**
     * A single-page container has no history of its own: going back closes the page.
     */
    @Override
    public void goBack() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public void reload() {
        // onReload is final and empty here, so reload has no effect unless a subclass overrides
        // reload itself.
        onReload();
    }

    @Override
    public void setPageTitle(String title) {
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public void postMessage(String json) {
        // Reaches the worker as a message, through evaluateJs.
        evaluateJs(json);
    }

    @Override
    public void onManifestApplied() {
    }

    @Override
    public boolean isManifestMode() {
        return manifestEnabled;
    }

    @Override
    public boolean isDowngraded() {
        return false;
    }

    @Override
    public void redirect(Context context, String redirectUrl, boolean sendMessage) {
        // Opens in the current tab via the subclass's openUrl.
        openUrl(context, redirectUrl, false);
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public final boolean isReleased() {
        return released;
    }

    /**
     * No mini-app engine here: the worker runs on the plain JS engine.
     */
    @Override
    public boolean isMiniAppEnabled() {
        return false;
    }

    /**
     * Passed to the worker with each script; its callback marks the end of script evaluation.
     */
    final class WorkerEvaluateListener implements PHAWorker.ReadyCallback {

        WorkerEvaluateListener() {
        }

        @Override
        public void onPreCreate() {
            // Posted to the main looper so the timestamp and flags change on the same thread as
            // the activity lifecycle calls.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long now = SystemClock.uptimeMillis();
                    // Only the first evaluation counts; later scripts sent to the worker do not
                    // move workerEvaluateEnd.
                    if (!workerEvaluated) {
                        if (started) {
                            reportPerformance(now, "phaWorkerEvaluateEnd");
                        } else {
                            workerEvaluateEnd = now;
                        }
                        workerEvaluated = true;
                        if (performanceData != null) {
                            performanceData.put("workerEvaluateEnd", now);
                        }
                    }
                }
            });
        }
    }
}
