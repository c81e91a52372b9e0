/*
 * Hosts the search active page. parseIntent turns the launching intent's extras and URI query into
 * a Bundle. getFinalParamsMapFromArg merges that Bundle into one parameter map. onCreate, or the
 * Bundle overload of onNewIntent, copies chosen keys into a LasSapModule, and a LasSapPageWidget
 * is then built over the container view with that module. When the pass-through parameters ask for
 * the search bar animation, bitmaps from the intent are laid over the decor view and tracked in
 * AnimProperty. Lifecycle callbacks restore status bar flags, write first-visit state to the
 * SP_SAP preferences and register or unregister the page with SearchSourceManager.
 */
package com.zalnotra.android.search.sap;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zalnotra.android.search.icon.parser.IconClassParser;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.zalnotra.android.search.sap.page.AbstractMediaNode;
import com.zalnotra.android.search.sap.searchbar.HintStyle;
import com.zalnotra.android.search.sap.searchbar.SearchBarEvent;
import com.zalnotra.android.search.sap.searchbar.ShowKeyboardEvent;
import com.zalnotra.android.search.track.SearchTrackEvents;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.zalnotra.android.traffic.searchbar.MRVSearchBar;
import com.zalnotra.android.traffic.searchbar.MRVSearchBarAnimBean;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.utils.SpUtils;
import com.zalnotra.core.catalog.SearchParams;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.orange.OrangeConfig;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SearchActivePageActivity extends SearchBaseActivity
        implements IWidgetHolder, com.taobao.android.searchbaseframe.uikit.b_2 {

    /**
     * Kept to 23 characters, the longest log tag that Android releases before API 26 accept.
     */
    private final static String LOG_TAG = "SearchActivePageActivit";

    /**
     * One module per activity: it is filled from intent parameters and handed to the page widget,
     * and later intents update this same instance rather than replacing it.
     */
    private final LasSapModule mModule = new LasSapModule();

    private SearchParams mParams;

    /**
     * Query used to prefill the search bar. It comes from SearchParams when its model is
     * "searchq", otherwise from the "q" extra, and may stay null.
     */
    private String mKey;

    /**
     * Overwritten from the needCloseAnimal URI parameter, so it becomes null when that parameter
     * is absent; finish only compares it with "true".
     */
    private String closeAnimal = "false";

    /**
     * Static, so values stored by any code apply to every instance; -1 means nothing was recorded,
     * and changeStatusVis then leaves the decor view untouched.
     */
    public static volatile int mLastStatusVis = -1;
    public static volatile int mNewStatusVis = -1;

    private LasSapPageWidget mPageWidget;
    /**
     * Starts as an empty holder so hideAnimViews can run even when prepareAnim never stored any
     * views.
     */
    private AnimProperty animProperty = new AnimProperty();
    /**
     * Switched to true only when the pass-through parameters carry isShowSearchbarAnim exactly
     * equal to "true"; getAnimState returns it.
     */
    private Boolean isShowSearchbarAnim = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The intent is parsed into args before super.onCreate, so the animation flag is known
        // before the transition override below.
        Bundle args = new Bundle();

        Intent intent = getIntent();
        parseIntent(args, intent);

        MRVSearchBar.topListParams = null;//获取搜索参数时先做强一致，避免缓存上次的信息
        MRVSearchBar.topListParams = (Map<String, String>) args.getSerializable("PassToServerParams"); //MRV搜索时托底逻辑拼接src=toplist的情况
        if(MRVSearchBar.topListParams!=null){
            LogMessageHelper.appendAndLog(new StringBuilder("MRVSearchBar.SEARCH_BOX_PARAM.get(\"src\") -> "),
                    MRVSearchBar.topListParams.get("src"), "DXMRVSearchBarGeneralEv");
            String src = MRVSearchBar.topListParams.get("src");
            boolean isMoneyView = TextUtils.equals(src,"toplist");
            String isSh = MRVSearchBar.topListParams.get("isShowSearchbarAnim");
            if(TextUtils.equals(isSh,"true")){
                isShowSearchbarAnim = true;
            }
        }

        // Passing 0 for both resources turns off the default window enter transition whenever the
        // search bar animation is requested.
        if (getAnimState()) {
            overridePendingTransition(0, 0);
        }

        // Page-enter tracking runs before super.onCreate, while exposure tracking is the last step
        // of onCreate.
        SrpTrackUtils.trackPageEnter();

        // Registration here is undone both in finish and in onDestroy.
        com.cyrarex.feimagesearch.searchsource.SearchSourceManager.registerSearchPage(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.las_fragment_container);

        setTheme("main_sap");

        FrameLayout containerView = (FrameLayout) findViewById(R.id.container);

        // All parameter setup and widget creation need the container; without it only the window
        // background and exposure tracking below run.
        if (containerView != null) {
            com.ali.ha.fulltrace.d_2.a.l().a(LOG_TAG, "onCreate: args is " + args);

            // A missing or null entry leaves mParams null, and mKey then falls back to the "q"
            // extra.
            mParams = (SearchParams) args.get("pt.rocket.view.SearchParams");

            com.ali.ha.fulltrace.d_2.a.l().a(LOG_TAG, "sp:" + (mParams == null ? "null" : String.format("q=%s,m=%s,key=%s,f=%s", mParams.getQuery(), mParams.getModel(), mParams.getKey(), mParams.getFilters())));

            if (mParams != null && "searchq".equals(mParams.getModel())) {
                mKey = mParams.getKey();
            }

            // The "q" extra fills mKey only when SearchParams gave no key. For example,
            // SearchParams with model "searchq" and key "shoes" wins over q="bags".
            if (TextUtils.isEmpty(mKey)) {
                // read q from the intent extras
                if (intent.getExtras() != null) {
                    if (intent.getExtras().containsKey("q")) {
                        mKey = intent.getExtras().getString("q");
                    }
                }
            }

            // Building the map already sets showPop, isMcp, pool id, scenarios and source fields
            // on mModule through checkParams.
            Map<String, String> paramsMap = getFinalParamsMapFromArg(args);

            String bizparams = paramsMap.get("params");

            // An empty "params" value leaves the module's biz params and scene untouched rather
            // than clearing them.
            if (!TextUtils.isEmpty(bizparams)) {
                mModule.setBizParams(bizparams);

                mModule.setInScene(bizparams);
            }

            String placeholder = paramsMap.get("placeholder");
            mModule.setPlaceHolder(placeholder);

            // Splits recommend_hint using the dhint_split value read from
            // LasSapModule.getBizParams(), and also stores the hintStyle entry.
            parseRecommend(paramsMap);

            String clickTrackInfo = paramsMap.get("clickTrackInfo");
            mModule.setClickTrackInfo(clickTrackInfo);

            String tabCode = paramsMap.get("tab");
            mModule.setTab(tabCode);

            IconClassParser.prefetchIconConfig();

            // prepareAnim needs the animation beans in args. Any Throwable is reported, and the
            // partly built overlay is hidden and removed instead of failing onCreate.
            if (getAnimState()) {
                try {
                    prepareAnim(args);
                } catch (Throwable e) {
                    MrvLogger.reportException("search", "SearchActivePageActivity.onCreate", e);
                    animProperty.hideAnimViews();
                }
            }

            // The widget is created only after every module setter above has run.
            onViewCreated(containerView, null);
        }

        // Clearing the window background drawable leaves all drawing to the content views.
        getWindow().setBackgroundDrawable(null);

        SearchTrackEvents.trackPageExposure();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        com.ali.ha.fulltrace.d_2.a.l().a(LOG_TAG, "new intent: " + intent.toString());
        com.ali.ha.fulltrace.d_2.a.l().a(LOG_TAG, "new intent data: " + intent.getData());

        // Reuses the parsing path of onCreate, but updates the existing module and widget instead
        // of building new ones.
        resetIntent(intent);
    }

    @Override
    public boolean isImmersiveStatusBarEnabled() {
        return true;
    }

    @Override
    public void onPause() {
        // Screen parameters are computed from the current biz params before super.onPause runs.
        updatePageProperties(getScreenParam());
        super.onPause();

        if (mPageWidget != null) {
            mPageWidget.a();
        }

        // Runs only on a first visit: it writes false under the scene-prefixed
        // _key_first_enter_sap key in SP_SAP, committed through SpUtils.commitSafely.
        if (LocalSapStorage.isFirstEnterSap()) {
            SharedPreferences sp = LazGlobal.application.getApplicationContext()
                    .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(SearchConfig.getSearchScene() + "_key_first_enter_sap", false);
            SpUtils.commitSafely(editor);
        }

        // Restores the flags saved in mLastStatusVis; onResume applies mNewStatusVis instead.
        changeStatusVis(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Forwards a DownloadTmpDirs event whatever the request code or grant results are.
        if (mPageWidget != null) {
            mPageWidget.x(new DownloadTmpDirs());
        }
    }

    /**
     * Called from onCreate once the module is filled; ContainerSetter wraps the same container
     * view that the widget gets.
     */
    public void onViewCreated(View containerView, @Nullable Bundle savedInstanceState) {
        mPageWidget = new LasSapPageWidget(this, this, mModule, (ViewGroup) containerView, new ContainerSetter(containerView));

        // No SetText event is sent when there is no key to prefill.
        if (!TextUtils.isEmpty(mKey)) {
            if (mPageWidget != null) {
                SearchBarEvent.SetText setText = new SearchBarEvent.SetText();
                setText.query = mKey;
                mPageWidget.x(setText);
            }
        }

        if (mPageWidget != null) {
            ((AbstractMediaNode) mPageWidget.getPresenter()).prepare();
        }
    }

    /**
     * Replays parseIntent and the Bundle overload of onNewIntent. It then merges the new extras
     * into the current intent, so later getIntent calls see them.
     */
    public void resetIntent(Intent intent) {
        Bundle args = new Bundle();
        parseIntent(args, intent);
        onNewIntent(args);
        getIntent().putExtras(intent);

        if (mPageWidget != null) {
            // With extras present, the search bar text is set to the new "q" or cleared to "". An
            // intent without extras sends no SetText at all.
            if (intent.getExtras() != null) {
                if (intent.getExtras().containsKey("q")) {
                    SearchBarEvent.SetText setText = new SearchBarEvent.SetText();
                    setText.query = intent.getStringExtra("q");
                    mPageWidget.x(setText);
                } else {
                    SearchBarEvent.SetText setText = new SearchBarEvent.SetText();
                    setText.query = "";
                    mPageWidget.x(setText);
                }
            }
        }
    }

    /**
     * Runs only on API 23 and above. isReset true applies mLastStatusVis and false applies
     * mNewStatusVis; either is skipped while it is still -1.
     */
    private void changeStatusVis(boolean isReset) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View view = getWindow().getDecorView();

            if (view != null) {
                if (isReset && mLastStatusVis != -1) {
                    view.setSystemUiVisibility(mLastStatusVis);
                } else {
                    if (!isReset && mNewStatusVis != -1) {
                        view.setSystemUiVisibility(mNewStatusVis);
                    }
                }
            }
        }
    }

    /**
     * showPop starts true and follows the showPop key only when it is exactly "1". It is forced
     * false by any subScenario, by search_scenario store or category, or by src order_list.
     * Example: showPop=1 with search_scenario=category gives false. isMcp is true only for src
     * exactly "MCP".
     */
    private void checkParams(Map<String, String> paramsMap) {
        // set isMcp
        boolean isMcp = paramsMap.containsKey("src") && TextUtils.equals("MCP", paramsMap.get("src"));
        // set showPop
        boolean showPop = true;
        if (paramsMap.containsKey("showPop")) {
            showPop = TextUtils.equals("1", paramsMap.get("showPop"));
        }
        // Only the presence of the key counts, so even an empty subScenario value turns the pop-up
        // off.
        boolean is3C = paramsMap.containsKey("subScenario");
        boolean isVertical = paramsMap.containsKey("search_scenario")
                && ("store".equals(paramsMap.get("search_scenario"))
                || "category".equals(paramsMap.get("search_scenario")));

        if (is3C || isVertical) {
            showPop = false;
        }
        // isRecommend is false only when src equals order_list; a missing src keeps it true.
        boolean isRecommend = !paramsMap.containsKey("src")
                || !TextUtils.equals("order_list", paramsMap.get("src"));
        if (!isRecommend) {
            showPop = false;
        }
        mModule.setShowPop(showPop);
        mModule.setIsMcp(isMcp);
        // Optional keys are copied only when present, so the module keeps earlier values when a
        // later intent omits them.
        if (paramsMap.containsKey("poolid")) {
            mModule.setPoolId(paramsMap.get("poolid"));
        }

        if (paramsMap.containsKey("search_scenario")) {
            mModule.setSearchScenario(paramsMap.get("search_scenario"));
        }

        if (paramsMap.containsKey("subScenario")) {
            mModule.setSubScenario(paramsMap.get("subScenario"));
        }

        if (paramsMap.containsKey("src")) {
            mModule.setSrc(paramsMap.get("src"));
        }

        if (paramsMap.containsKey("sub_src")) {
            mModule.setSubSrc(paramsMap.get("sub_src"));
        }
    }

    @NonNull
    private Map<String, String> getFinalParamsMapFromArg(Bundle args) {
        Map<String, String> paramMap = new HashMap<>();

        if (args != null) {
            String mOriginUrl = args.getString("pt.rocket.view.OriginUrl");

            if (!TextUtils.isEmpty(mOriginUrl)) {
                Map<String, String> paramsMap = com.taobao.android.searchbaseframe.util.d_2.d(mOriginUrl);

                paramMap.putAll(paramsMap);
            }

            // The unchecked cast can fail if the entry is not a string map; the exception is
            // reported and the URL parameters already merged are kept.
            try {
                Map<String, String> clientParams =
                        (Map<String, String>) args.getSerializable("PassToServerParams");

                if (clientParams != null) {
                    paramMap.putAll(clientParams);
                }
            } catch (Exception e) {
                MrvLogger.reportException("search", "SearchActivePageActivity.getFinalParamsMapFromArg", e);
            }

            // Example: an intent with only a "q" extra and no data URI gives {q=...} from this
            // fallback; every non-null value goes through toString().
            if (paramMap.size() == 0) {
                for (String key : args.keySet()) {
                    if (args.get(key) != null) {
                        paramMap.put(key, args.get(key).toString());
                    }
                }
            }
        }

        checkParams(paramMap);

        return paramMap;
    }

    /**
     * Builds tracking parameters from the static biz params. "params" first holds the raw JSON and
     * is then replaced by a URL-encoded copy that carries from and pre_from. src comes from the
     * JSON's src, else the second spm segment, else pageName without "page_".
     */
    private HashMap<String, String> getScreenParam() {
        HashMap<String, String> params = new HashMap<>();
        String bizParams = LasSapModule.getBizParams();
        params.put("params", bizParams);
        if (!TextUtils.isEmpty(bizParams)) {
            try {
                JSONObject json = JSON.parseObject(bizParams);
                String spm = json.getString("spm");
                String pageName = json.getString("pageName");
                String src = json.getString("src");
                if (!TextUtils.isEmpty(src)) {
                    params.put("src", src);
                } else {
                    // Example: spm "a1.search.0" splits into three parts and gives src "search".
                    // pageName "page_home" gives "home", but only when spm has no dot.
                    if (!TextUtils.isEmpty(spm) && spm.split("\\.").length > 1) {
                        String afterPageNameSrc = spm.split("\\.")[1];
                        params.put("src", afterPageNameSrc);
                    } else if (!TextUtils.isEmpty(pageName) && pageName.startsWith("page_")) {
                        String afterPageNameSrc = pageName.replace("page_", "");
                        params.put("src", afterPageNameSrc);
                    }
                }
                // When the current from is one of the image-search keys, from and pre_from are
                // shifted one step back, to preFrom and prePreFrom. These changes touch only the
                // local JSON copy that is encoded below.
                String from = com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from;
                if (com.cyrarex.feimagesearch.searchsource.SearchSourceManager.imageSapSpmKeys.contains(from)) {
                    json.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);
                    json.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.prePreFrom);
                } else {
                    json.put("from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.from);
                    json.put("pre_from", com.cyrarex.feimagesearch.searchsource.SearchSourceManager.sourceStatus.preFrom);
                }

                // On any parse or encoding failure, the raw params value stays in the map and src
                // may be missing.
                params.put("params", URLEncoder.encode(json.toJSONString(), "UTF-8"));
            } catch (Exception e) {
                MrvLogger.reportException("search", "SearchActivePageActivity.getScreenParam", e);
            }
        }
        return params;
    }

    /**
     * Reads a remote JSON whose value for the current search scene is itself a JSON string; only
     * show equal to "false" hides the guide. The default "true", a missing scene or any parse
     * error keeps it allowed. Example: {"sceneX":"{\"show\":\"false\"}"} with scene sceneX returns
     * false.
     */
    private boolean isGuideRemoteAllowed() {
        boolean isShow = true;
        try {
            String remoteConfig = OrangeConfig.getInstance()
                    .getConfig("image_search_sap_icon", "photo_search_entry_configure", "true");
            JSONObject search = (JSONObject) JSON.parse(remoteConfig);
            JSONObject config = (JSONObject) JSON.parse(search.getString(SearchConfig.getSearchScene()));
            if ("false".equals(config.getString("show"))) {
                isShow = false;
            }
        } catch (Exception e) {
        }
        return isShow;
    }

    /**
     * The guide shows only when all of these hold: not a first visit, the scene's new-user flag
     * set, the guide key not yet set, and remote config allowing it.
     */
    private void showImageSearchGuide(View decorView) {
        if (LocalSapStorage.isFirstEnterSap()) {
            return;
        }
        // The new-user flag defaults to false, so a missing key blocks the guide. The guide key
        // also defaults to false, so only an explicit true blocks it.
        if (!LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE)
                .getBoolean(SearchConfig.getSearchScene() + "_key_new_search_user_for_20200204",
                        false)) {
            return;
        }
        if (LazGlobal.application.getApplicationContext()
                .getSharedPreferences("SP_SAP", Context.MODE_PRIVATE)
                .getBoolean(SearchConfig.getSearchScene() + "_key_imagesearch_guide", false)) {
            return;
        }
        if (!isGuideRemoteAllowed()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.las_guide_imagesearch_sap, null, false);
        // Only the guide_container child is attached to the page view, not the root of the
        // inflated layout.
        LinearLayout container = view.findViewById(R.id.guide_container);
        ImageView arrow = view.findViewById(R.id.guide_arrow);

        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparams.gravity = Gravity.RIGHT;
        // The top margin adds the 44dp dimension to JsBridgeUtils.spareValue.
        lparams.topMargin = getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_44dp)
                + android.taobao.windvane.extra.jsbridge.JsBridgeUtils.spareValue;

        View cross = decorView.findViewById(R.id.cross);
        // offset is the on-screen horizontal centre of the cross view plus half of 16dp, and stays
        // 0 without a cross. Example: cross at x=900 with width 60 and dp(16)=48 gives
        // 900+30+24=954.
        int offset = 0;
        if (cross != null) {
            int[] l = new int[2];
            cross.getLocationOnScreen(l);
            offset = l[0] + cross.getMeasuredWidth() / 2
                    + ChameleonDimens.dp(16.0F) / 2;
        }
        LinearLayout.LayoutParams arrowParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.RIGHT;
        // The right margin is JsBridgeUtils.landscapeSize minus that offset, so a larger offset
        // moves the right-aligned arrow further right.
        arrowParams.rightMargin = android.taobao.windvane.extra.jsbridge.JsBridgeUtils.landscapeSize - offset;
        arrow.setLayoutParams(arrowParams);

        ((ViewGroup) decorView).addView(container, lparams);
        // Recorded as shown right after the container is attached; RemoveViewTask detaches it from
        // the page view 5000 ms later.
        LocalSapStorage.setImageSearchShowed();

        decorView.postDelayed(new RemoveViewTask(decorView, container), 5000);
    }

    /**
     * Copies every extra into args. For a data URI, it also stores the origin URL under
     * pt.rocket.view.OriginUrl and all query parameters as a HashMap under PassToServerParams,
     * replacing any extra with that key. Without a URI, the extras are the only input.
     */
    private void parseIntent(Bundle args, Intent intent) {
        Uri data = intent.getData();
        if (intent.getExtras() != null) {
            args.putAll(intent.getExtras());
        }
        if (data != null) {
            String originUrl = null;
            try {
                originUrl =
                        IntentUtils.urlDecode(data.getQueryParameter("__original_url__"));
                // Read in the same try block after the decode, so if urlDecode throws, closeAnimal
                // keeps its previous value.
                closeAnimal = data.getQueryParameter("needCloseAnimal");
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AnimationTag", "closeAnimation = " + closeAnimal);
            } catch (UnsupportedEncodingException e) {
                MrvLogger.reportException("search", "SearchActivePageActivity.parseIntent0", e);
            }
            // A missing or empty __original_url__ falls back to the full URI string.
            if (TextUtils.isEmpty(originUrl)) {
                originUrl = data.toString();
            }

            args.putString("pt.rocket.view.OriginUrl", originUrl);
            MrvLogger.logInfo("originUrl__", originUrl);

            final Map<String, String> paramMap = new HashMap<>();
            final Set<String> parameterNames = data.getQueryParameterNames();
            for (String name : parameterNames) {
                final String value = data.getQueryParameter(name);
                if ("__original_url__".equals(value)) {
                    continue;
                }
                paramMap.put(name, value);
                // Only the params entry is parsed as JSON, and only its from field goes to
                // SearchSourceManager. A malformed value is reported, and the raw string still
                // stays in the map.
                if (TextUtils.equals("params", name) && !TextUtils.isEmpty(value)) {
                    try {
                        JSONObject bizParams = JSON.parseObject(value);
                        String from = bizParams.getString("from");
                        if (!TextUtils.isEmpty(from)) {
                            com.cyrarex.feimagesearch.searchsource.SearchSourceManager.updateFromStatus(from);
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(LOG_TAG, "parseUrlParams from: " + from);
                        }
                    } catch (Throwable e) {
                        MrvLogger.reportException("search", "SearchActivePageActivity.parseIntent1", e);
                    }
                }
            }
            args.putSerializable("PassToServerParams", (Serializable) paramMap);
        }
    }


    /**
     * Example: recommend_hint "shoes##bags" with dhint_split "##" becomes "shoes|bags" and splits
     * into two parts. Recommend text becomes "shoes", and the full hint and separator are kept for
     * a double hint. With no separator, or only one part, the whole hint is the recommend text.
     */
    private void parseRecommend(Map<String, String> paramMap) {
        // A null or empty map returns before the hint or hint style is touched, so both keep their
        // earlier values.
        if (paramMap == null || paramMap.isEmpty()) return;

        String hintString = paramMap.get("recommend_hint");

        String dhintSplit = "";

        String bizParams = LasSapModule.getBizParams();

        try {
            JSONObject json = JSON.parseObject(bizParams);
            if (json != null) {
                dhintSplit = json.getString("dhint_split");
            }
        } catch (Throwable e) {
            MrvLogger.reportException("search", "SearchActivePageActivity.parseRecommend", e);
        }

        String[] splits = null;

        if (!TextUtils.isEmpty(hintString) && !TextUtils.isEmpty(dhintSplit)) {
            String hint = hintString.replace(dhintSplit, "|");
            splits = hint.split("\\|");
        }

        if (splits != null && splits.length >= 2) {
            String sh = splits[0];
            if (sh != null) {
                mModule.setRecommendText(sh.trim());
            }
            mModule.setDoubleHint(hintString);
            mModule.setDoubleHintSplit(dhintSplit);
        } else {
            mModule.setRecommendText(hintString);
        }

        String hintStyleJson = paramMap.get("hintStyle");

        HintStyle hintStyle = null;

        try {
            // The hintStyle JSON is mapped onto HintStyle; a parse failure is reported and null is
            // stored.
            hintStyle = JSON.parseObject(hintStyleJson, HintStyle.class);
        } catch (Throwable e) {
            MrvLogger.reportException("search", "SearchActivePageActivity.parseRecommend", e);
        }

        mModule.setHintStyle(hintStyle);
    }

    /**
     * Copies the module's subScenario into the static SearchConfig.subScenario; an empty value
     * leaves the previous static value in place.
     */
    private void resetSubScenario() {
        if (mModule != null) {
            String subScenario = mModule.getSubScenario();
            if (!TextUtils.isEmpty(subScenario)) {
                SearchConfig.subScenario = subScenario;
            }
        }
    }

    /**
     * Same lookup as findViewById, both going straight to the framework.
     */
    @Nullable
    public View findView(int id) {
        return super.findViewById(id);
    }

    @Override
    @Nullable
    public View findViewById(@IdRes int id) {
        return super.findViewById(id);
    }

    /**
     * Unregisters before super.finish. The exit transition is overridden afterwards when
     * needCloseAnimal was "true" or the search bar animation is active.
     */
    @Override
    public void finish() {
        com.cyrarex.feimagesearch.searchsource.SearchSourceManager.unregisterSearchPage(this);
        super.finish();
        if ("true".equals(closeAnimal) || getAnimState()) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("AnimationTag", "finish close animation");
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("sapActivity", "onBackPressed()");
        finish();
    }

    /**
     * Calls B on the widget, then onDestroyView, which calls A and nulls mPageWidget so the null
     * checks in other callbacks skip it.
     */
    @Override
    public void onDestroy() {
        com.cyrarex.feimagesearch.searchsource.SearchSourceManager.unregisterSearchPage(this);
        super.onDestroy();

        if (mPageWidget != null) {
            mPageWidget.B();
        }

        onDestroyView();

    }

    public void onDestroyView() {
        if (mPageWidget != null) {
            mPageWidget.A();
            mPageWidget = null;
        }
    }


    /**
     * Applies a re-parsed intent to the existing module. Biz params are set only when non-empty;
     * placeholder and recommend text are always set, possibly to null. Tab comes from the map,
     * else the bundle, else "". A non-empty "params" bundle entry overrides the map's value, and
     * isRefresh "true" sets refresh mode before a Reload is passed. The bundle must not be null.
     */
    public void onNewIntent(Bundle savedInstanceState) {
        Map<String, String> paramsMap = getFinalParamsMapFromArg(savedInstanceState);

        String bizparams = paramsMap.get("params");

        if (!TextUtils.isEmpty(bizparams)) {
            mModule.setBizParams(bizparams);
        }

        mModule.setPlaceHolder(paramsMap.get("placeholder"));

        mModule.setRecommendText(paramsMap.get("recommend_hint"));

        if (!TextUtils.isEmpty(paramsMap.get("tab"))) {
            mModule.setTab(paramsMap.get("tab"));
        } else if (!TextUtils.isEmpty(savedInstanceState.getString("tab"))) {
            mModule.setTab(savedInstanceState.getString("tab"));
        } else {
            mModule.setTab("");
        }

        if (!TextUtils.isEmpty(savedInstanceState.getString("params"))) {
            mModule.setBizParams(savedInstanceState.getString("params"));
        }

        mModule.setForRefresh("true".equals(savedInstanceState.getString("isRefresh")));

        if (mPageWidget != null) {
            mPageWidget.x(new Reload());
        }
    }

    /**
     * Each return to the foreground applies mNewStatusVis and pushes the module's subScenario to
     * SearchConfig.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mPageWidget != null) {
            mPageWidget.q();
        }

        changeStatusVis(false);

        resetSubScenario();

    }

    /**
     * Each focus change passes a ShowKeyboardEvent with the focus state and re-checks the guide
     * conditions against the page widget's view.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mPageWidget.x(new ShowKeyboardEvent(hasFocus));
        showImageSearchGuide(mPageWidget.getView());
    }

    @Override
    @NonNull
    public SCore getCore() {
        return com.ali.ha.fulltrace.d_2.a;
    }

    public String getSpmB() {
        return "search";
    }

    @Override
    public String getPageName() {
        return "page_search";
    }

    @Override
    public String getPageSpmB() {
        return "search";
    }

    public LasSapModule getLasSapModule() {
        return mModule;
    }

    /**
     * Expects searchbarAnimBeans and allUserIds in args; if either is missing or empty, only the
     * default component views are shown. Otherwise each bean with a bitmap and user id becomes an
     * ImageView inside one overlay FrameLayout on the decor view.
     */
    public void prepareAnim(Bundle args) {
        animProperty = getAnimProperty();

        Parcelable [] parcelables = args.getParcelableArray("searchbarAnimBeans");
        String []userIdArr = args.getStringArray("allUserIds");

        if (   parcelables == null || parcelables.length == 0
            || userIdArr == null || userIdArr.length == 0 ) {//没数据返回时显示默认图标
            mPageWidget.setComponentViewVisible();
            return;
        }

        // allAnimViewUserIds holds every id from allUserIds, while hpAnimViewUserIds only gets ids
        // whose bean produced a view.
        animProperty.setAllAnimViewUserIds(userIdArr);

        // The array keeps the input length, so non-bean entries leave null slots that the loop
        // below skips.
        MRVSearchBarAnimBean[] animItemObjs = new MRVSearchBarAnimBean[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            Parcelable parcelable = parcelables[i];
            if (parcelable instanceof  MRVSearchBarAnimBean) {
                animItemObjs[i] = (MRVSearchBarAnimBean)parcelable;
            }
        }

        ViewGroup dView = (ViewGroup)getWindow().getDecorView();
        FrameLayout rootLayout = animProperty.getRootLayout();
        // The overlay layout is created once and reused if prepareAnim runs again.
        if (rootLayout == null) {
            rootLayout = new FrameLayout(this);
            dView.addView(rootLayout);
            animProperty.setRootLayout(rootLayout);
        }

        for (int i = 0, size = animItemObjs.length; i < size; i++) {
            MRVSearchBarAnimBean animItemObj = animItemObjs[i];
            if (animItemObj == null) {
                continue;
            }
            Bitmap bitmap = animItemObj.bitmap;
            String userId = animItemObj.userId;
            int []pos = animItemObj.pos;
            if (bitmap == null || TextUtils.isEmpty(userId)){
                continue;
            }


            ImageView iv = new ImageView(this);
            iv.setImageBitmap(bitmap);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // pos must hold at least two entries: x at index 0 and y at index 1, used as margins
            // inside the overlay.
            layoutParams.topMargin = pos[1];
            layoutParams.leftMargin = pos[0];

            iv.setLayoutParams(layoutParams);
            rootLayout.addView(iv);
            animProperty.setHpAnimViewUserId(userId);
            // A repeated userId replaces the earlier view in the map, while both image views stay
            // in the overlay.
            animProperty.setAnimView(userId, iv);
        }
    }

    public AnimProperty getAnimProperty() {
        return animProperty;
    }
    /**
     * Holds the overlay state for the search bar animation. Collections are created lazily, so
     * getters return null until something is stored.
     */
    public class AnimProperty {
        private Set<String> allAnimViewUserIds = null;// 所有都有动画的图标的userId
        private HashSet hpAnimViewUserIds = null;// 有动画又有值的图标的userId
        private HashMap animViews = null;//存放所有的动画图标（传递过来的bitmap转换）的映射
        private FrameLayout rootLayout = null;

        public Set<String> getAllAnimViewUserIds() {
            return allAnimViewUserIds;
        }

        public void setAllAnimViewUserIds(String []userIdArr) {
            // Duplicate ids in the array collapse into one entry.
            allAnimViewUserIds = Arrays.stream(userIdArr).collect(Collectors.toSet());
        }

        public Set<String> getHpAnimViewUserId() {
            return hpAnimViewUserIds;
        }

        public void setHpAnimViewUserId(String userId) {
            if (hpAnimViewUserIds == null) {
                hpAnimViewUserIds = new HashSet();
            }
            hpAnimViewUserIds.add(userId);
        }

        public final View getAnimView(String userId) {
            if (animViews != null) {
                return (View) animViews.get(userId);
            }
            return null;
        }

        public void setAnimView(String userId, View view) {
            if (animViews == null) {
                animViews = new HashMap();
            }

            animViews.put(userId, view);
        }

        public FrameLayout getRootLayout() {
            return rootLayout;
        }
        public void setRootLayout(FrameLayout rootLayout) {
            this.rootLayout = rootLayout;
        }

        /**
         * Hides and removes every view registered through setHpAnimViewUserId, then detaches the
         * overlay from its root view; with nothing stored it does nothing.
         */
        public final void hideAnimViews() {
            FrameLayout parent = getRootLayout();
            if (hpAnimViewUserIds != null) {
                Iterator iterator = hpAnimViewUserIds.iterator();
                while (iterator.hasNext()) {
                    String id = (String) iterator.next();
                    View view = getAnimView(id);
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);

                        if (parent != null) {
                            parent.removeView(view);
                        }
                    }
                }
            }

            if (parent != null) {
                // Once attached, the root view is the decor view that prepareAnim added the
                // overlay to. When detached, getRootView returns the overlay itself, and removing
                // it from itself changes nothing.
                View rootView = parent.getRootView();
                if (rootView instanceof ViewGroup) {
                    ((ViewGroup) rootView).removeView(parent);
                }
            }
        }
    }

    /**
     * Never null, since the field starts as false.
     */
    public Boolean getAnimState() {
        return isShowSearchbarAnim;
    }
}
