/*
 * Runs an image-search capture page on behalf of an activity adapter. It builds the camera
 * renderer, header, hint, control, photo-wall and album views, then creates tab components on
 * demand from a static registry of named creators and switches between them. The registry,
 * captureComName and defaultComName must be filled through registerComponent and the setters
 * before an instance is constructed, because the constructor copies the registered names into
 * per-instance lists of names and component slots. The activity forwards its lifecycle, key and
 * result callbacks here, and those callbacks do nothing while the first-launch guide is shown. An
 * album pick either goes straight to the capture component's image search or is decoded on a
 * worker task first, and the decoded text is sent to in-app navigation, a browser warning dialog
 * or back to image search.
 */
package com.cyrarex.feimagesearch;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.o_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.android.alibaba.ip.B;
import com.cyrarex.feimagesearch.adapter.HelpNavigator;
import com.cyrarex.feimagesearch.adapter.ImageSearchLogger;
import com.cyrarex.feimagesearch.adapter.ActivityAdapter;
import com.cyrarex.feimagesearch.album.AlbumPanelView;
import com.cyrarex.feimagesearch.album.ImageItem;
import com.cyrarex.feimagesearch.cip.camera.FEISCameraRenderer;
import com.cyrarex.feimagesearch.cip.capture.CaptureComponent;
import com.cyrarex.feimagesearch.cip.capture.CaptureMonitor;
import com.cyrarex.feimagesearch.cip.capture.category.DeviceMotionDetector;
import com.cyrarex.feimagesearch.cip.capture.components.CameraControlComponent;
import com.cyrarex.feimagesearch.cip.capture.components.CaptureHeaderComponent;
import com.cyrarex.feimagesearch.cip.capture.components.HintComponent;
import com.cyrarex.feimagesearch.cip.capture.components.IPLTBaseComponent;
import com.cyrarex.feimagesearch.cip.capture.components.PhotoWallComponent;
import com.cyrarex.feimagesearch.cip.capture.components.ScanHintController;
import com.cyrarex.feimagesearch.cip.sys.DialogHelper;
import com.cyrarex.feimagesearch.cip.sys.core.spm.SpmUtil;
import com.cyrarex.feimagesearch.cip.sys.core.track.TrackReporter;
import com.cyrarex.feimagesearch.cip.sys.manager.CaptureStateManager;
import com.cyrarex.feimagesearch.config.ImageSearchConfig;
import com.cyrarex.feimagesearch.imagesearchsdk.component.preview.PreviewManager;
import com.cyrarex.feimagesearch.model.CipParamModel;
import com.cyrarex.feimagesearch.model.ImageSearchParamModel;
import com.cyrarex.feimagesearch.model.IrpParamModel;
import com.cyrarex.feimagesearch.model.PhotoFrom;
import com.cyrarex.feimagesearch.model.UniversalParamModel;
import com.cyrarex.feimagesearch.result.ResultComponentCreator;
import com.cyrarex.feimagesearch.search.SearchStatistics;
import com.cyrarex.feimagesearch.util.ImageSearchCleaner;
import com.cyrarex.feimagesearch.util.ImageSearchUrlUtil;
import com.cyrarex.feimagesearch.util.TrackUtil;
import com.zalnotra.aios.base.ContextHolder;
import com.zalnotra.aios.base.search.ImageSearchConfigManager;
import com.zalnotra.aios.base.utils.LogUtils;
import com.zalnotra.aios.base.utils.ParseUtils;
import com.zalnotra.aios.base.utils.TrackHelper;
import com.zalnotra.aios.base.utils.UiUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.LogHelper;
import com.zalnotra.android.utils.UrlDecoder;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FEISCaptureController implements CaptureHeaderComponent.HeaderMenuListener {
    /**
     * Static registry of (name, creator) pairs shared by every instance. A pair's position is its
     * tab index, which onTabButtonClicked and the header mode use, so the order of registration
     * decides the tab order.
     */
    private static final ArrayList<Pair<String, ResultComponentCreator>> componentCreators = new ArrayList<>();
    public static final int defaultIndex = 0;
    /**
     * Tab opened by onCreate when the URL type is neither scanQR nor capture. It must match a
     * registered name, because indexOfComponent returns -1 for an unknown name and
     * components.get(-1) then throws IndexOutOfBoundsException.
     */
    private static String defaultComName;

    /**
     * Name of the tab whose component must be a CaptureComponent. getCaptureComponent creates it
     * on first use and throws if the registered creator returns any other type.
     */
    private static String captureComName;
    private final ActivityAdapter activityAdapter;
    private AlbumPanelView albumPanel;
    private LinearLayout bottomLayout;
    private CaptureHeaderComponent headerComponent;
    private HintComponent hintComponent;
    private CameraControlComponent cameraControlComponent;
    private ScanHintController toolbarComponent;
    private PhotoWallComponent photoWallComponent;
    private RequestDataHelper requestHelper;
    private String searchType;
    private ImageSearchParamModel imageSearchParams;
    /**
     * Query parameters parsed from the launch URI. onCreate removes "type" before handing them to
     * the components, and addUrlParams appends the remaining ones to every URL opened from a scan.
     */
    private HashMap urlParams = new HashMap();
    private CaptureStateManager captureStateManager;
    private CipParamModel cipParamModel;
    /**
     * Stays true until the first handleAlbumClick, which clears the SRP tips on that one request
     * and then turns this flag off.
     */
    private boolean showSrpTips = true;
    FEISCameraRenderer cameraRenderer;
    /**
     * Lets only one album decode run at a time. onAlbumImageSelected sets it, and the finally
     * block of onAlbumDecodeResult clears it on every return path.
     */
    private boolean decodeInProgress = false;
    /**
     * Stays null until the first switchToTab, and getCurrentIndex reports -1 while it is null.
     */
    private String currentComponentName = null;
    private IPLTBaseComponent currentComponent = null;
    /**
     * True when the preference was never stored. In that case onCreate only shows the guide layout
     * and leaves cameraRenderer and the other views null, which is why every lifecycle callback
     * checks this flag first.
     */
    private boolean firstLaunch;
    /**
     * Parallel to components: index i in both lists matches index i of componentCreators when the
     * instance was built. A slot stays null until getOrCreateComponent fills it, so every loop
     * over components skips nulls.
     */
    private final ArrayList componentNames = new ArrayList();
    private final ArrayList components = new ArrayList();
    private ConstraintLayout activeIconGuide;
    DeviceMotionDetector motionDetector;

    public FEISCaptureController(ActivityAdapter activityAdapter) {
        new HashMap<>(8);
        this.activityAdapter = activityAdapter;
        // Loads the shared search configs before any component or view exists.
        ImageSearchConfigManager.getInstance().loadConfigs();
        int size = componentNames.size();
        ArrayList creators = FEISCaptureController.componentCreators;
        // one slot per registered creator; components are created lazily
        if (size != creators.size()) {
            // A fresh instance starts with empty lists, so the sizes differ whenever the registry
            // is non-empty. For example, three registered creators give three names and three
            // slots here.
            componentNames.clear();
            components.clear();
            Iterator it = creators.iterator();
            while (it.hasNext()) {
                componentNames.add((String) ((Pair) it.next()).first);
                components.add(null);
            }
        }
    }

    /**
     * ArrayList.add shifts the later entries right and throws for a position outside 0..size. A
     * controller built earlier keeps the names it copied in its constructor, so a later
     * registration does not reach it.
     */
    public static void registerComponent(int position, String componentName, ResultComponentCreator resultComponentCreator) {
        componentCreators.add(position, new Pair(componentName, resultComponentCreator));
    }

    @NonNull
    private CaptureComponent getCaptureComponent() {
        IPLTBaseComponent orCreateComponent = getOrCreateComponent(captureComName);
        if (orCreateComponent instanceof CaptureComponent) {
            return (CaptureComponent) orCreateComponent;
        }
        throw new IllegalStateException("You mast register CaptureComponent!");
    }

    @NonNull
    private IPLTBaseComponent getOrCreateComponent(String name) {
        int indexOfComponent = indexOfComponent(name);
        IPLTBaseComponent iPLTBaseComponent = (IPLTBaseComponent) components.get(indexOfComponent);
        if (iPLTBaseComponent != null) {
            return iPLTBaseComponent;
        }
        int indexOfComponent2 = indexOfComponent(name);
        ResultComponentCreator creator = (ResultComponentCreator) ((Pair) componentCreators.get(indexOfComponent2)).second;
        Activity activity = activityAdapter.getActivity();
        CipParamModel cipParamModel = this.cipParamModel;
        FEISCameraRenderer fEISCameraRenderer = cameraRenderer;
        CaptureHeaderComponent captureHeaderComponent = headerComponent;
        ScanHintController scanHintController = toolbarComponent;
        activityAdapter.findViewById(R.id.feis_capture_root);
        IPLTBaseComponent create = creator.create(activity, cipParamModel, fEISCameraRenderer, captureHeaderComponent, scanHintController, hintComponent, this);
        components.set(indexOfComponent2, create);
        create.onResume();
        return (IPLTBaseComponent) components.get(indexOfComponent);
    }

    /**
     * Returns -1 for a name that was never registered. Callers that pass the result straight to
     * list access will throw.
     */
    private int indexOfComponent(String name) {
        return componentNames.indexOf(name);
    }

    /**
     * Returns the live static list rather than a copy, so any change a caller makes alters the
     * shared registry.
     */
    public static List<Pair<String, ResultComponentCreator>> getComponentCreators() {
        return componentCreators;
    }

    public static int getTabCount() {
        return componentCreators.size();
    }

    public static void setCaptureComName(String caName) {
        captureComName = caName;
    }

    public static void setDefaultComName(String defaultComName) {
        FEISCaptureController.defaultComName = defaultComName;
    }

    public final void onCreate(Bundle savedInstanceState) {
        // The default of true means a device that has never stored the key sees the guide first.
        // The guide's buttons take over from there, and this method returns without building the
        // capture views.
        firstLaunch = SharedPrefHelper.getBoolean("FIRST_IMAGE_SEARCH", true);
        activityAdapter.getActivity().getSharedPreferences("search_recommend_photo_storage", Context.MODE_PRIVATE).getBoolean("is_active_icon_guide_showed", false);
        UiUtils.setupStatusBar(activityAdapter.getActivity());
        CaptureMonitor.Performance.reset();
        CaptureMonitor.Performance.startTimer("OnCreate");
        CaptureMonitor.Performance.setMeasureValue("sessionStartTime");
        CaptureMonitor.Performance.setMeasureValue("pageCreateTime");
        CaptureMonitor.Performance.setDimensionValue("region", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
        // checkSelfPermission returns 0 for a granted permission, so "1" records that camera
        // access was already granted when the page was created. The storage dimension below uses
        // the same encoding.
        CaptureMonitor.Performance.setDimensionValue("isCameraPermissionAuthorizeWhenCreate", androidx.core.content.ContextCompat.checkSelfPermission(activityAdapter.getActivity(), "android.permission.CAMERA") == 0 ? "1" : "0");
        CaptureMonitor.Performance.setDimensionValue("isStoragePermissionAuthorizeWhenCreate", androidx.core.content.ContextCompat.checkSelfPermission(activityAdapter.getActivity(), TrackUtil.getStoragePermissionName()) != 0 ? "0" : "1");
        if (firstLaunch) {
            activityAdapter.setContentView(R.layout.activity_feis_guide);
            activityAdapter.findViewById(R.id.imageCloseFEISGuide).setOnClickListener(new CloseGuideListener(this));
            activityAdapter.findViewById(R.id.btnJumpFEIDCapture).setOnClickListener(new JumpGuideListener(this, savedInstanceState));
            return;
        }
        activityAdapter.setContentView(R.layout.feis_activity_capture_container);
        if (activityAdapter != null) {
            Intent intent = activityAdapter.getIntent();
            if (intent != null) {
                cipParamModel = CipParamModel.fromIntent(intent);
                // A non-empty image id from the intent is published to PreviewManager's static
                // field, which onDestroy releases.
                if (!TextUtils.isEmpty(cipParamModel.getImageId())) {
                    PreviewManager.imageId = cipParamModel.getImageId();
                }
                Uri data = intent.getData();
                HashMap c2 = new HashMap<>();
                if (data != null) {
                    // Only a hierarchical URI carries query parameters, so an opaque one aborts
                    // page creation with an exception instead of being parsed.
                    if (data.isOpaque()) {
                        throw new UnsupportedOperationException("This isn't a hierarchical URI.");
                    }
                    String originalUrl = null;
                    try {
                        // When the __original_url__ parameter is missing or fails to decode, the
                        // whole URI string is parsed for parameters instead.
                        originalUrl = UrlDecoder.decode(data.getQueryParameter("__original_url__"));
                    } catch (Exception e) {
                    }
                    if (TextUtils.isEmpty(originalUrl)) {
                        originalUrl = data.toString();
                    }
                    if (LogUtils.debugEnabled) {
                        LogUtils.d("UriUtil", "parseOriginalParams: originalUrl=" + originalUrl);
                    }
                    c2 = ImageSearchUrlUtil.parseParams(originalUrl);
                }
                // Replaced even when the intent has no data URI, in which case it becomes an empty
                // map. The URL's "params" value fills cipParamModel only when the intent supplied
                // none, so intent params take precedence.
                urlParams = c2;
                String str = (String) c2.get("params");
                CaptureMonitor.Performance.setDimensionValue("source", str);
                TrackUtil.setUrlParams(str);
                if (TextUtils.isEmpty(cipParamModel.getParams())) {
                    cipParamModel.setParams(str);
                }
                searchType = (String) urlParams.get("type");
            }
        }
        // These shared views must exist before any component is created, because
        // getOrCreateComponent hands them to each creator.
        cameraRenderer = new FEISCameraRenderer(activityAdapter.getActivity(), (ViewGroup) activityAdapter.findViewById(R.id.feis_camera_render));
        toolbarComponent = new ScanHintController(activityAdapter.getActivity());
        headerComponent = new CaptureHeaderComponent(activityAdapter.getActivity(), cameraRenderer, toolbarComponent, this);
        hintComponent = new HintComponent(activityAdapter.getActivity());
        cameraControlComponent = new CameraControlComponent(activityAdapter.getActivity(), cameraRenderer);
        photoWallComponent = new PhotoWallComponent(activityAdapter.getActivity(), activityAdapter.findViewById(R.id.photo_wall_container));

        motionDetector = new DeviceMotionDetector(activityAdapter.getActivity(), 1000L, 1.0f);
        // Started in onResume and stopped in onPause, so it only reports while the page is in the
        // foreground.
        motionDetector.addListener(new MotionCallback(this));
        ImageView imageView = (ImageView) activityAdapter.findViewById(R.id.feis_capture_top_mask);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The top mask covers the adapted 50dp header height plus the status bar. For example, a
        // 150px dimension with a 72px status bar gives 222px. The header below is pushed down by
        // the same status bar height.
        layoutParams.height = activityAdapter.getActivity().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_50dp) + UiUtils.getStatusBarHeight(activityAdapter.getActivity());
        imageView.setLayoutParams(layoutParams);
        RelativeLayout relativeLayout = (RelativeLayout) activityAdapter.findViewById(R.id.feis_capture_header);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        layoutParams2.setMargins(layoutParams2.leftMargin, UiUtils.getStatusBarHeight(activityAdapter.getActivity()), layoutParams2.rightMargin, layoutParams2.bottomMargin);
        relativeLayout.setLayoutParams(layoutParams2);
        bottomLayout = (LinearLayout) activityAdapter.findViewById(R.id.in_plt_bottom);
        albumPanel = (AlbumPanelView) activityAdapter.findViewById(R.id.album_panel);
        albumPanel.setController(this);
        albumPanel.setActivity(activityAdapter.getActivity());
        albumPanel.setParams(cipParamModel.getParams());
        activeIconGuide = (ConstraintLayout) activityAdapter.findViewById(R.id.feis_active_icon_guide);
        // Building the state manager calls getCaptureComponent, which is the first place a tab
        // component is created.
        captureStateManager = new CaptureStateManager(activityAdapter, searchType, getCaptureComponent());
        captureStateManager.getStateMachine().addEnterAction(new CapturePermissionCallback(this, 1));
        captureStateManager.getStateMachine().addExitAction(new CaptureStateCallback(this));
        activeIconGuide.setVisibility(View.GONE);
        albumPanel.setVisibility(View.VISIBLE);
        photoWallComponent.refresh();
        // The album panel height and the bottom layout's bottom margin use the same value, so the
        // bottom controls sit directly above the panel.
        int dimensionPixelSize = activityAdapter.getActivity().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_140dp);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) albumPanel.getLayoutParams();
        layoutParams3.height = dimensionPixelSize;
        albumPanel.setLayoutParams(layoutParams3);
        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams4.setMargins(layoutParams4.leftMargin, layoutParams4.topMargin, layoutParams4.rightMargin, dimensionPixelSize);
        bottomLayout.setLayoutParams(layoutParams4);
        albumPanel.loadImages(true);
        headerComponent.setHeaderMenuListener(this);
        // only the scan and capture types open their own tab, anything else opens the default tab
        boolean openSearchTypeTab = !TextUtils.isEmpty(searchType) && ("scanQR".equalsIgnoreCase(searchType) || "capture".equalsIgnoreCase(searchType));
        switchToTab(openSearchTypeTab ? searchType : defaultComName);
        // Only components created so far receive the params: the capture component and the tab
        // just opened. Tabs created later by switchToTab do not get them.
        if (urlParams.size() > 0) {
            urlParams.remove("type");
            Iterator it = components.iterator();
            while (it.hasNext()) {
                IPLTBaseComponent iPLTBaseComponent = (IPLTBaseComponent) it.next();
                if (iPLTBaseComponent != null) {
                    iPLTBaseComponent.setParams(urlParams);
                }
            }
        }
        requestHelper = new RequestDataHelper();
        CaptureMonitor.Performance.setMeasureValue("requestStartTime");
        String params = cipParamModel.getParams();
        String src = "";
        String subSrc = src;
        try {
            // src and sub_src stay empty when params is empty, and also when parsing fails or the
            // result is not a JSON object, because the catch leaves them untouched.
            if (!TextUtils.isEmpty(params)) {
                JSONObject paramsJson = (JSONObject) JSON.parse(params);
                src = paramsJson.getString("src");
                subSrc = paramsJson.getString("sub_src");
            }
        } catch (Throwable th) {
            LogUtils.e("FEISCaptureController", "requestData, parse params error: " + params);
        }
        requestHelper.requestData(src, subSrc);
        ImageSearchConfig.load();
        // Below API 23 permissions are granted at install, so the camera is set up directly. Newer
        // versions go through the state manager's runtime permission check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cameraRenderer.setupCamera();
        } else
            captureStateManager.checkPermission();

        if ("scanQR".equalsIgnoreCase(searchType)) {
            photoWallComponent.refresh();
        }
        // handleAlbumClick relies on this model being non-null, since it writes into it
        // unconditionally.
        imageSearchParams = ImageSearchParamModel.fromIntent(activityAdapter.getIntent());
        albumPanel.setVisibility(View.VISIBLE);
        SearchStatistics.init();
        CaptureMonitor.Performance.stopTimer("OnCreate");
        LogUtils.d("FEISCaptureController", "onCreate: this=" + this);
    }

    /**
     * Fallback path for album picks: the image is searched with the album source label and the
     * bitmap the decode step was given.
     */
    private void captureAlbumImage(ImageItem imageItem, String from, Bitmap bitmap) {
        getCaptureComponent().searchImage(imageItem.getPath(), imageItem.getOrientation(), PhotoFrom.Values.ALBUM, from, bitmap);
    }

    /**
     * Handles the QR code decoded from an album image; when nothing usable is found the image is searched instead.
     */
    static void onAlbumDecodeResult(FEISCaptureController fEISCaptureController, MultiMaScanResult result, ImageItem imageItem, String from, int index, long startTime, Bitmap bitmap) {
        // The decode cost is measured from the start time taken in onAlbumImageSelected to now,
        // and it is reported before the result is examined.
        HashMap<String, String> costParams = new HashMap<>();
        costParams.put("scanCostTime", String.valueOf(System.currentTimeMillis() - startTime));
        TrackHelper.sendCustomEvent("photosearch", "scanDecodeDuration", "", "", costParams);
        String albumFrom;
        // The source label depends on the check made on the current tab name. The label is used
        // only when the image falls back to image search.
        if (!androidx.savedstate.a_2.f(fEISCaptureController.currentComponentName)) {
            albumFrom = "album";
        } else {
            albumFrom = "scan_album";
        }
        androidx.savedstate.a_2.f(fEISCaptureController.currentComponentName);
        try {
            try {
                // A null result or an empty result array means no code was found, so the picked
                // image is searched as a photo.
                if (result == null) {
                    fEISCaptureController.captureAlbumImage(imageItem, albumFrom, bitmap);
                    return;
                }
                MaScanResult[] maScanResults = result.maScanResults;
                if (maScanResults == null || maScanResults.length <= 0) {
                    fEISCaptureController.captureAlbumImage(imageItem, albumFrom, bitmap);
                    return;
                }
                ImageSearchLogger.debug("FEISCaptureController", "decode result : " + result);
                String text = result.maScanResults[0].text;
                if (!TextUtils.isEmpty(text) && text.startsWith("www.")) {
                    text = String.format("https://%s", text);
                }
                TrackReporter.report("Page_photosearch", "/lazada.scan_feature.scan_success", null);
                Country envCountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
                HashMap trackParams = new HashMap<>(8);
                // Whitelisted URLs are opened in-app with the page's URL params and spm appended,
                // and skip the warning dialog.
                if (ImageSearchUrlUtil.isWhiteListUrl(text)) {
                    trackParams.put("url", text);
                    String url = SpmUtil.appendSpm(ImageSearchUrlUtil.fixScheme(fEISCaptureController.addUrlParams(text)));
                    Dragon.navigation(fEISCaptureController.activityAdapter.getActivity(), url).start();
                    TrackReporter.report("Page_photosearch", "Page_photosearch_Button-ScanQR-WhiteList", trackParams);
                    return;
                }
                boolean isWebUrl = false;
                if (!TextUtils.isEmpty(text)) {
                    try {
                        isWebUrl = androidx.core.util.PatternsCompat.WEB_URL.matcher(text).matches();
                    } catch (Throwable th) {
                        isWebUrl = false;
                    }
                }
                // Any other web URL is not opened directly; the user must confirm in the
                // external-link dialog first.
                if (isWebUrl) {
                    fEISCaptureController.showExternalUrlWarning(fEISCaptureController.addUrlParams(text));
                    return;
                }
                boolean isHealthCode = !TextUtils.isEmpty(text) && (text.startsWith("checkin:") || text.startsWith("checkout:"));
                String eventName;
                if (isHealthCode) {
                    String codeType = null;
                    String codeValue = null;
                    try {
                        // The text is split at its first colon. For example, "checkin:abc" gives
                        // codeType "checkin" and codeValue "abc", and the configured page then
                        // opens with checkin_code=abc. A missing config value is read as an empty
                        // string.
                        codeValue = text.substring(text.indexOf(":") + 1);
                        codeType = text.substring(0, text.indexOf(":"));
                    } catch (Throwable th) {
                        ImageSearchLogger.error("FEISCaptureController", "health code url parse error:" + th.getMessage(), false);
                    }
                    trackParams.put(codeType, codeValue);
                    String config = OrangeConfig.getInstance().getConfig("Android_ScanCode", "laz_android_scan_healthcode_page", "");
                    trackParams.put("url", config);
                    String url = fEISCaptureController.addUrlParams(config);
                    Dragon.navigation(fEISCaptureController.activityAdapter.getActivity(), url).appendQueryParameter(codeType + "_code", codeValue).start();
                    eventName = "page_scan_healthcode";
                } else {
                    // Text that is neither a health code nor an EMV code, or an EMV code with no
                    // page configured for the current country, falls back to image search.
                    if (!ImageSearchUrlUtil.isEmvCode(text)) {
                        fEISCaptureController.captureAlbumImage(imageItem, albumFrom, bitmap);
                        return;
                    }
                    String emvPage = ImageSearchConfig.getEmvPage(envCountry.getCode());
                    if (TextUtils.isEmpty(emvPage)) {
                        fEISCaptureController.captureAlbumImage(imageItem, albumFrom, bitmap);
                        return;
                    }
                    String url = fEISCaptureController.addUrlParams(emvPage);
                    Dragon.navigation(fEISCaptureController.activityAdapter.getActivity(), url).appendQueryParameter("codeValue", ImageSearchUrlUtil.encode(text)).start();
                    trackParams.put("url", url);
                    eventName = "page_scan_emv";
                }
                TrackReporter.report("page_scan", eventName, trackParams);
            } catch (Throwable th) {
                ImageSearchLogger.error("FEISCaptureController", "decode result error : " + th.getMessage(), false);
                fEISCaptureController.captureAlbumImage(imageItem, albumFrom, bitmap);
            }
        } finally {
            // Clears the guard on every exit, including the early returns, so the next album pick
            // can start a decode.
            fEISCaptureController.decodeInProgress = false;
        }
    }

    protected final void onPause() {
        if (!firstLaunch) {
            CaptureMonitor.Performance.startTimer("OnPause");
            // Mirrors onResume: the camera, light sensor, components and motion detector are
            // paused or stopped in the reverse of how they were started.
            cameraRenderer.pause();
            if (headerComponent != null) {
                headerComponent.pauseLightSensor();
            }
            Iterator it = this.components.iterator();
            while (it.hasNext()) {
                IPLTBaseComponent iPLTBaseComponent = (IPLTBaseComponent) it.next();
                if (iPLTBaseComponent != null) {
                    iPLTBaseComponent.onPause();
                }
            }
            DeviceMotionDetector deviceMotionDetector = this.motionDetector;
            if (deviceMotionDetector != null) {
                deviceMotionDetector.stop();
            }
        CaptureMonitor.Performance.stopTimer("OnPause");
        }
    }

    protected final void onRestart() {
        if (!firstLaunch) {
            Iterator it = this.components.iterator();
            while (it.hasNext()) {
                IPLTBaseComponent iPLTBaseComponent = (IPLTBaseComponent) it.next();
                if (iPLTBaseComponent != null) {
                    // A restart is reported to each created component as onShowing, before onStart
                    // and onResume follow.
                    iPLTBaseComponent.onShowing();
                }
            }
        }
    }

    protected final void onStop() {
        if (!firstLaunch) {
            Iterator it = this.components.iterator();
            while (it.hasNext()) {
                IPLTBaseComponent iPLTBaseComponent = (IPLTBaseComponent) it.next();
                if (iPLTBaseComponent != null) {
                    iPLTBaseComponent.onStop();
                }
            }
        }
    }

    protected final void onStart() {
        if (!firstLaunch) {
            Iterator it = this.components.iterator();
            while (it.hasNext()) {
                IPLTBaseComponent iPLTBaseComponent = (IPLTBaseComponent) it.next();
                if (iPLTBaseComponent != null) {
                    iPLTBaseComponent.onStart();
                }
            }
        }
    }
    protected final void onResume() {
        if (!this.firstLaunch) {
            CaptureMonitor.Performance.startTimer("OnResume");
            CaptureMonitor.Performance.setMeasureValue("pageResumeTime");
            CaptureMonitor.Performance.setDimensionValue("pageStatus", "pageSuccess");
            // Runs on every resume, including the first one, so a component created earlier in
            // onCreate receives onResume twice: once at creation and again here.
            cameraRenderer.resume();
            if (headerComponent != null) {
                headerComponent.resumeLightSensor();
            }
            Iterator it = components.iterator();
            while (it.hasNext()) {
                IPLTBaseComponent iPLTBaseComponent = (IPLTBaseComponent) it.next();
                if (iPLTBaseComponent != null) {
                    iPLTBaseComponent.onResume();
                }
            }
            Activity activity = activityAdapter.getActivity();
            // On that brand, the hide-navigation flag hides the navigation bar again whenever
            // the page resumes.
            if ("meizu".equals(Build.BRAND.toLowerCase())) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            if (motionDetector != null) {
                motionDetector.start();
            }
            CaptureMonitor.Performance.stopTimer("OnResume");
            // Uses the same check on the current tab name as switchToTab to decide whether the
            // state manager refreshes.
            if (!androidx.savedstate.a_2.f(currentComponentName)) {
                captureStateManager.refresh();
            }
            // storage permission was granted while the page was away
            if (Boolean.valueOf("0".equals(CaptureMonitor.Performance.getStoragePermissionFlag()) && androidx.core.content.ContextCompat.checkSelfPermission(activityAdapter.getActivity(), TrackUtil.getStoragePermissionName()) == 0).booleanValue()) {
                albumPanel.loadImages(false);
            }
        }
    }

    public final boolean onKeyDown(int i, KeyEvent event) {
        // A key-down of BACK with no repeat is its first press. The current component
        // is told about it, and the event is still passed on to the activity.
        if (!firstLaunch && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            IPLTBaseComponent iPLTBaseComponent = currentComponent;
            if (iPLTBaseComponent != null) {
                iPLTBaseComponent.onLoad();
            }
        }
        return activityAdapter.dispatchKeyDown(i, event);
    }

    protected final void onDestroy() {
        if (!firstLaunch) {
            Iterator it = components.iterator();
            while (it.hasNext()) {
                IPLTBaseComponent iPLTBaseComponent = (IPLTBaseComponent) it.next();
                if (iPLTBaseComponent != null) {
                    // Components are destroyed before the camera is released. Performance data is
                    // then reported and static image-search state is cleared, so a later page
                    // starts fresh.
                    iPLTBaseComponent.onDestroy();
                }
            }
            FEISCameraRenderer fEISCameraRenderer = cameraRenderer;
            if (fEISCameraRenderer != null) {
                fEISCameraRenderer.release();
            }
            CaptureMonitor.Performance.setMeasureValue("pageLeaveTime");
            CaptureMonitor.Performance.report();
            ImageSearchCleaner.clean();
            PreviewManager.release();
        }
    }

    private String addUrlParams(String url) {
        Map map = urlParams;
        // Returns the URL unchanged when there are no params. After onCreate the map no longer
        // holds "type", so that key is never appended.
        return (map == null || map.size() < 1) ? url : ImageSearchUrlUtil.appendParams(url, urlParams);
    }

    public static void finishCapture(FEISCaptureController fEISCaptureController) {
        fEISCaptureController.activityAdapter.finish();
    }
    /**
     * Sets up the camera, hides the permission-denied state, then chains the storage check, so the
     * two permission requests come one after the other.
     */
    public static void onCameraPermissionGranted(FEISCaptureController fEISCaptureController) {
        fEISCaptureController.cameraRenderer.setupCamera();
        fEISCaptureController.headerComponent.hidePermissionDenied();
        LogHelper.log("FEISCaptureController", "the camera permission have granted");
        fEISCaptureController.checkStoragePermission();
    }
    private void checkStoragePermission() {
        // Returns early when storage access is already granted; otherwise the capture component is
        // asked to request it, which creates the component if needed.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activityAdapter.getActivity(), TrackUtil.getStoragePermissionName()) == 0) {
            LogHelper.log("FEISCaptureController", "the storage permission have granted");
            return;
        }
        CaptureComponent captureComponent = getCaptureComponent();
        LogHelper.log("FEISCaptureController", "the captureComponent is null : " + (captureComponent == null));
        if (captureComponent != null) {
            captureComponent.requestStoragePermission();
        }
    }
    public static void checkStoragePermissionFor(FEISCaptureController fEISCaptureController) {
        fEISCaptureController.checkStoragePermission();
    }

    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        // Acts only on an OK result for request code 306. The returned sub_from is merged
        // into the params JSON.
        if (!firstLaunch && resultCode == Activity.RESULT_OK && 306 == requestCode && intent != null) {
            String stringExtra = intent.getStringExtra("sub_from");
            if (cipParamModel != null && !TextUtils.isEmpty(stringExtra)) {
                UniversalParamModel universalParamModel = cipParamModel;
                String params = universalParamModel.getParams();
                com.android.alibaba.ip.runtime.a_2 aVar = null;
                if (aVar != null && B.a(aVar, 26623)) {
                    params = (String) aVar.b(26623, new Object[]{params, "sub_from", stringExtra});
                } else if (!TextUtils.isEmpty(params) && !TextUtils.isEmpty("sub_from") && !TextUtils.isEmpty(stringExtra)) {
                    // Merges sub_from into the params JSON. For example, {"src":"a"} with sub_from
                    // "b" becomes {"src":"a","sub_from":"b"}. Empty params are left as they are,
                    // and a parse failure replaces params with an empty string.
                    try {
                        JSONObject parseObject = JSON.parseObject(params);
                        if (parseObject != null) {
                            parseObject.put("sub_from", stringExtra);
                            params = parseObject.toJSONString();
                        }
                    } catch (Throwable th) {
                        LogUtils.e("ParseUtils", "parse json string error " + params);
                        params = "";
                    }
                }
                universalParamModel.setParams(params);
            }
        }
    }

    private void showExternalUrlWarning(String rawUrl) {
        // The scheme is fixed before the dialog opens, so the URL passed to the browser is the one
        // the user confirmed.
        final String url = ImageSearchUrlUtil.fixScheme(rawUrl);
        DialogHelper.showDialog(this.activityAdapter.getActivity(), this.activityAdapter.getActivity().getString(R.string.feis_laz_scan_warning), this.activityAdapter.getActivity().getString(R.string.feis_laz_scan_external_url_tip), this.activityAdapter.getActivity().getString(R.string.feis_laz_scan_open_in_web_browser), this.activityAdapter.getActivity().getString(R.string.feis_laz_scan_alert_cancel), new DialogInterface.OnClickListener() {

            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // -1 is DialogInterface.BUTTON_POSITIVE, which opens the URL in a browser. -2 is
                // BUTTON_NEGATIVE, which just dismisses the dialog.
                if (i != -2) {
                    if (i == -1) {
                        FEISCaptureController.openWebBrowser(FEISCaptureController.this, url);
                    }
                } else if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
            }
        });
    }

    static void openWebBrowser(FEISCaptureController fEISCaptureController, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        try {
            // A URL that cannot be parsed ends the call silently.
            intent.setData(Uri.parse(url));
        } catch (Throwable unused) {
            return;
        }
        // The browser is started only when some activity can handle ACTION_VIEW for the URL, and
        // the open event is reported only after startActivity succeeds.
        if (intent.resolveActivity(fEISCaptureController.activityAdapter.getActivity().getPackageManager()) != null) {
            HashMap params = com.alibaba.aliweex.adapter.module.b_2.a("url", url);
            try {
                fEISCaptureController.activityAdapter.getActivity().startActivity(intent);
                TrackReporter.report("Page_photosearch", "/lazada.scan_feature.open_in_brower", params);
            } catch (Exception e) {
                StringBuilder message = new StringBuilder("openWebBrowser: ");
                message.append(e.getMessage());
                ImageSearchLogger.error("FEISCaptureController", message.toString(), false);
            }
        }
    }

    public final void switchToTab(String clickTab) {
        LogUtils.d("FEISCaptureController", "switchToTab: newTab=" + clickTab);
        // Order matters here. The header mode is set first, then the target is created (and
        // resumed on first creation), the old tab is hidden and the new one becomes current and is
        // refreshed. Switching to the current tab calls onHidden and then onRefresh on the same
        // component. An unknown name passes -1 to setMode and then throws in getOrCreateComponent.
        CaptureHeaderComponent captureHeaderComponent = headerComponent;
        int index = indexOfComponent(clickTab);
        indexOfComponent(currentComponentName);
        captureHeaderComponent.setMode(index);
        IPLTBaseComponent orCreateComponent = getOrCreateComponent(clickTab);
        IPLTBaseComponent iPLTBaseComponent2 = currentComponent;
        if (iPLTBaseComponent2 != null) {
            iPLTBaseComponent2.onHidden();
        }
        currentComponentName = clickTab;
        currentComponent = orCreateComponent;
        orCreateComponent.onRefresh();
        cameraControlComponent.reset();
        if (!androidx.savedstate.a_2.f(clickTab)) {
            captureStateManager.refresh();
        }
    }

    public final void onTabButtonClicked(int index, String componentName) {
        ImageSearchLogger.debug("FEISCaptureController", "onTabButtonClicked index" + index + " name " + componentName);
        // A click on the current tab name is ignored. An index equal to the current one but
        // arriving with another name calls onRelease, and any other valid index switches tabs by
        // its registry name and then resets the new tab. An index of -1 only updates the header
        // and the album views.
        if (!TextUtils.equals(currentComponentName, componentName)) {
            CaptureHeaderComponent captureHeaderComponent = headerComponent;
            indexOfComponent(currentComponentName);
            captureHeaderComponent.setMode(index);
            if (index != -1) {
                if (index == getCurrentIndex()) {
                    currentComponent.onRelease();
                } else {
                    switchToTab((String) ((Pair) componentCreators.get(index)).first);
                    currentComponent.onReset();
                }
            }
            boolean notFirstTab = index != 0;
            albumPanel.setVisibility(View.VISIBLE);
            photoWallComponent.refresh();
            // Any tab other than the first reads the search params from the intent if they have
            // not been read yet.
            if (notFirstTab && imageSearchParams == null) {
                imageSearchParams = ImageSearchParamModel.fromIntent(activityAdapter.getIntent());
            }
        }
    }

    public final void handleAlbumClick(ImageItem imageItem) {
        if (LogUtils.debugEnabled) {
            LogUtils.d("FEISCaptureController", "handleAlbumClick: item=" + imageItem);
        }
        String path = imageItem.getPath();
        int orientation = imageItem.getOrientation();
        PhotoFrom.Values photoFrom;
        // Remote items come from image hints and local items from the photo wall. Wall picks are
        // labelled "wall", and hint picks are labelled "scan_guesslike" or "guesslike" depending
        // on the check on the current tab name.
        if (imageItem.isRemote()) {
            photoFrom = PhotoFrom.Values.IMAGE_HINT;
        } else {
            photoFrom = PhotoFrom.Values.WALL;
        }
        UniversalParamModel universalParamModel = cipParamModel;
        // Copies the current CIP params into the search params so the result page receives any
        // sub_from merged by onActivityResult.
        if (universalParamModel != null) {
            imageSearchParams.setParams(universalParamModel.getParams());
        }

        IrpParamModel irpParamModel = new IrpParamModel( imageSearchParams);
        irpParamModel.setPicUrl(path);
        irpParamModel.setOrientation(orientation);
        irpParamModel.setParams(imageSearchParams.getParams());
        irpParamModel.setPhotoFrom(photoFrom);
        boolean equals = PhotoFrom.Values.IMAGE_HINT.equals(photoFrom);
        String from = "scan_guesslike";
        if (equals) {
            if (!androidx.savedstate.a_2.f(currentComponentName)) {
                from = "guesslike";
            }
        } else {
            from = "wall";
        }
        irpParamModel.setFrom(from);
        if (showSrpTips) {
            irpParamModel.setSrpTips(null);
            showSrpTips = false;
        }
        HelpNavigator.openResultPage(activityAdapter.getActivity(), irpParamModel, null);
    }

    public final void onAlbumImageSelected(int i, ImageItem imageItem, String from) {
        // In one branch the image is decoded for a code on a worker task, and taps arriving while
        // a decode runs are dropped. In the other branch the image is searched directly with no
        // source label or bitmap.
        if (androidx.savedstate.a_2.f(currentComponentName)) {
            if (!decodeInProgress) {
                decodeInProgress = true;
                long currentTimeMillis = System.currentTimeMillis();
                TaskExecutor.execute(new SearchRunnable(this, imageItem, from, i, currentTimeMillis));
            }
        } else {
            getCaptureComponent().searchImage(imageItem.getPath(), imageItem.getOrientation(), PhotoFrom.Values.ALBUM, null, null);
        }
    }

    public IPLTBaseComponent getCurrentComponent() {
        return currentComponent;
    }

    public String getCurrentComponentName() {
        return this.currentComponentName;
    }

    /**
     * Returns -1 before any tab has been shown; after that it gives the current name's registry
     * index, for example 0 while the first registered tab is current.
     */
    public int getCurrentIndex() {
        String str = this.currentComponentName;
        if (str == null) {
            return -1;
        }
        return indexOfComponent(str);
    }

    @Nullable
    public final <T> T findComponent(Class<T> cls) {
        Iterator it = this.components.iterator();
        while (it.hasNext()) {
            IPLTBaseComponent iPLTBaseComponent = (IPLTBaseComponent) it.next();
            if (cls.isInstance(iPLTBaseComponent)) {
                return cls.cast(iPLTBaseComponent);
            }
        }
        return null;
    }
}
