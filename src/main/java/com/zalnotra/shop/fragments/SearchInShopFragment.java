/*
 * Shows an in-shop search page with a text box, tappable hot-keyword tags and a hint keyword, and
 * opens the shop search result page for the chosen keyword. Shop data comes either from a JSON
 * SearchInfo in the fragment arguments, read in onCreate, or, when that is absent, from
 * HotSearchKeyService on lazy load, which answers through onHotKeyReturn. Both paths run initData
 * to copy fields into storeInfo, hotSearchKeys and recommendHint, then updateUI to fill the views.
 * hasUpdated records that the UI was filled, so later loading or failure states do not cover it.
 * Each search path tracks a click before navigating through startSearchResultActivity.
 */
package com.zalnotra.shop.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.nav.Dragon;
import com.zalnotra.shop.entry.SearchInfo;
import com.zalnotra.shop.entry.ShopStoreInfo;
import com.zalnotra.shop.service.HotSearchKeyService;
import com.zalnotra.shop.utils.InsetsHelper;
import com.zalnotra.shop.utils.ShopSPMUtil;
import com.zalnotra.shop.views.ShopAutoTagLayout;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SearchInShopFragment extends AbsLazLazyFragment implements TextView.OnEditorActionListener, HotSearchKeyService.HotKeyListener {
    private EditText inputText;
    private String shopId = "";
    private LazToolbar toolbar;
    private ShopStoreInfo storeInfo;
    /**
     * Final and filled in place by initData; its order sets the tag order and the position
     * reported in click tracking.
     */
    private final ArrayList<String> hotSearchKeys = new ArrayList<>();
    private HotSearchKeyService service;
    /**
     * Becomes true once updateUI runs with a non-null storeInfo, and is never reset here.
     */
    private boolean hasUpdated = false;

    private ShopAutoTagLayout hotWordLayout;
    private View searchView;
    private View clearButton;
    private View recommendTitle;
    private View searchButton;
    private View root;
    private SearchInfo searchInfo;
    /**
     * Used as the input hint, and as the search keyword when the box is empty or blank.
     */
    private String recommendHint;
    private View recommendBlankSpace;

    @Override
    protected int getLayoutResId() {
        return R.layout.laz_shop_search_activity_layout;
    }

    public String getPageName() {
        return "store_activeSearch";
    }

    public String getPageSpmB() {
        return "store_activeSearch";
    }

    @Override
    protected boolean isAddLoadingView() {
        return true;
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();

        // Page name and properties are set on the tracker before pageDisAppear, so they belong to
        // the page being left; seller fields are added only when shop data has arrived.
        HashMap<String, String> utProperties = new HashMap<>();
        utProperties.put("", UtTrackHelper.startBuilder("").append(getPageName()).toString());
        utProperties.put("", "");
        utProperties.put("", "1");
        if (storeInfo != null) {
            utProperties.put("", storeInfo.sellerId);
            utProperties.put("shopId", storeInfo.shopId);
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), getPageName());
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), utProperties);
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        StatusBarHelper.setLightStatusBarIcons(getActivity(), true);

        root = view.findViewById(R.id.root);
        toolbar = view.findViewById(R.id.tool_bar);
        recommendBlankSpace = view.findViewById(R.id.recommend_blank_space);
        hotWordLayout = view.findViewById(R.id.hot_word_layout);
        recommendTitle = view.findViewById(R.id.recommend_title);
        // Tapping the empty area below the keywords acts like the back key and closes the search.
        recommendBlankSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        initToolBar();
        initSearchBar();
        updateUI();
    }

    /**
     * Builds one hot-keyword tag; its click handler reads the tag's own text, so the keyword
     * searched is whatever the tag shows.
     */
    private TextView getNewTextView(String text) {
        final TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.laz_shop_category_level2_item, null);
        // Caps the tag width at the screen width minus 18 dp on each side, so a long keyword is
        // cut rather than pushing past the screen.
        textView.setMaxWidth(DeviceUtils2.getScreenWidth() - DeviceUtils2.dpToPx(18f) * 2);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hotKey = textView.getText() != null ? textView.getText().toString() : "";
                if (TextUtils.isEmpty(hotKey)) {
                    return;
                }
                //埋点
                String spmUrl = String.format("a2a4p.store_activeSearch.%s.%s", "hotSearchKeys", ("" + (hotSearchKeys.indexOf(hotKey) + 1)));
                // The position in spmUrl is the 1-based index of the first equal key: with keys
                // [shoes, bags], tapping bags gives hotSearchKeys.2; a key not in the list gives
                // 0.
                HashMap<String, String> utParams = new HashMap<>();
                if (storeInfo != null) {
                    utParams.put("sellerKey", storeInfo.sellerKey);
                    utParams.put("", storeInfo.sellerId);
                }
                utParams.put("", spmUrl);
                utParams.put("shopId", shopId);
                utParams.put("hotKey", hotKey);
                utParams.put("venture", I18NMgt.getInstance(getContext()).getEVNVenture());
                ShopSPMUtil.trackClick(getPageName(), "/arise_store.store.Store_Search_Click_Hotkey", utParams);

                // Tag taps are reported to the result page as the recommend source.
                startSearchResultActivity("recommend", hotKey, spmUrl);
            }
        });
        return textView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments carry SearchInfo JSON, the data is ready before the view exists and
        // onLazyLoadData skips the network query.
        Bundle bundle = getArguments();
        shopId = bundle.getString("shopId");
        String s = bundle.getString("search_page_info");
        if (s != null) {
            searchInfo = JSON.parseObject(s, SearchInfo.class);
            initData();
        }
    }

    /**
     * Copies only fields that are present: a null storeInfo, an empty key list or a blank hint
     * leaves the previous value in place.
     */
    private void initData() {
        if (searchInfo != null) {
            if (searchInfo.storeInfo != null) {
                this.storeInfo = searchInfo.storeInfo;
            }
            if (searchInfo.shopHotSearchKeys != null && !searchInfo.shopHotSearchKeys.isEmpty()) {
                hotSearchKeys.clear();
                hotSearchKeys.addAll(searchInfo.shopHotSearchKeys);
            }
            if (!TextUtils.isEmpty(searchInfo.recommendHint)) {
                recommendHint = searchInfo.recommendHint;
            }
        }
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), getPageName());
    }

    /**
     * Appends one tag per key without removing tags already in the layout.
     */
    public void initHotSearchKey() {
        for (String key : hotSearchKeys) {
            TextView textView = getNewTextView(key);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            hotWordLayout.addView(textView);
        }
    }

    public void initToolBar() {
        toolbar.initWithDefaultMenu(new ToolbarMenuHandler(getContext()));
        toolbar.setDefaultMenus(Arrays.asList(LazToolbar.EDefaultMenu.Search, LazToolbar.EDefaultMenu.Cart));
        // The search bar is inflated separately and added into the toolbar, so its views are only
        // reachable through searchView.
        searchView = LayoutInflater.from(getActivity()).inflate(R.layout.laz_shop_search_activity_search_bar_view, null);
        inputText = searchView.findViewById(R.id.search_input_box);
        clearButton = searchView.findViewById(R.id.cross);
        searchButton = searchView.findViewById(com.facebook.R.id.search_button);

        // Width -1 and height -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the bar
        // spans the toolbar width.
        toolbar.addView(searchView, -1, -2);
        toolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.ARROW);
        toolbar.clearMenus();
        toolbar.setBackgroundColor(Color.WHITE);
        toolbar.setNavigationTint(Color.BLACK);
        // Pushes the toolbar below the status bar by its top inset, then consumes the insets so
        // views inside root do not pad for them again.
        InsetsHelper.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            // 获取状态栏高度
            ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = insets.getSystemWindowInsetTop();

            return insets.consumeSystemWindowInsets();
        });
    }

    /**
     * Must run after initToolBar, which looks up the clear button, input box and search button
     * used here.
     */
    public void initSearchBar() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("stringNotTranslate")
            public void onClick(View view) {
                inputText.setText("");
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @SuppressLint("stringNotTranslate")
            @Override
            public final void afterTextChanged(Editable editable) {
                String trim = editable.toString();
                // Text made only of whitespace is wiped; the resulting setText fires this watcher
                // again with empty text, which hides the clear button.
                if (editable.length() > 0 && TextUtils.isEmpty(trim.trim())) {
                    inputText.setText("");
                }
                // The clear button shows only while the trimmed text is non-empty.
                if (trim.trim().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        inputText.setOnEditorActionListener(this);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });
    }


    /**
     * The click is tracked before the keyword is checked, so a tap with no usable keyword is still
     * reported even though no page opens.
     */
    private void onSearchClick() {
        String spmUrl = String.format("a2a4p.store_activeSearch.%s.%s", "inputSearch", "1");
        HashMap<String, String> p = new HashMap<>();
        if (storeInfo != null) {
            p.put("sellerKey", storeInfo.sellerKey);
            p.put("", storeInfo.sellerId);
        }
        p.put("", spmUrl);
        p.put("shopId", shopId);
        p.put("venture", I18NMgt.getInstance(getContext()).getEVNVenture());
        ShopSPMUtil.trackClick(getPageName(), "/arise_store.store.Store_Search_Keyword", p);
        String fromType;
        String searchKey;
        // Typed text wins after trimming; if it is empty, the hint keyword is searched instead,
        // and if that is empty too, startSearchResultActivity returns without navigating.
        if (!TextUtils.isEmpty(inputText.getEditableText() != null ? inputText.getEditableText().toString().trim() : "")) {
            fromType = "input";
            searchKey = inputText.getEditableText().toString().trim();
        } else {
            fromType = "recommend";
            searchKey = recommendHint;
        }
        startSearchResultActivity(fromType, searchKey, spmUrl);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The double negation means action id 3 or 0 starts a search and consumes the event; any
        // other id returns false so the default handling runs.
        if (!(i != 3 && i != 0)) {
            onSearchClick();
            return true;
        }
        return false;
    }

    @Override
    public void onLazyLoadData() {
        // The service is created once and reused on retries; with arguments data present no query
        // is sent.
        if (searchInfo == null) {
            if (service == null) {
                service = new HotSearchKeyService();
            }
            service.queryHotSearchKeys(shopId, this);
        }
        // Shows the loading state until the UI has been filled once; afterwards it sets the end
        // state so content stays visible.
        setLoadingState(!hasUpdated ? LazLoadingFragment.LoadingState.LOADING_STATE : LazLoadingFragment.LoadingState.END_STATE);
    }

    @Override
    protected void reTry(View retryView) {
        super.reTry(retryView);
        // Retry reruns the same lazy load, sending the query again when no arguments data was
        // given.
        onLazyLoadData();
    }

    public void onFailed() {
        // A failure only shows the fail state if nothing has been displayed yet; otherwise the
        // current content is kept.
        if (!hasUpdated) {
            setLoadingState(LazLoadingFragment.LoadingState.FAIL_STATE);
        }
    }

    @Override
    public void onHotKeyReturn(SearchInfo info) {
        if (info == null) {
            if (!hasUpdated) {
                setLoadingState(LazLoadingFragment.LoadingState.FAIL_STATE);
            }
            return;
        }
        // The end state is set even when info has no storeInfo, in which case updateUI fills
        // nothing.
        if (!hasUpdated) {
            setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        }
        this.searchInfo = info;
        initData();
        updateUI();
    }

    public void updateUI() {
        // Nothing is shown and hasUpdated stays false until shop data exists, because searches
        // also need storeInfo.
        if (storeInfo != null) {
            hasUpdated = true;
            if (!hotSearchKeys.isEmpty()) {
                recommendTitle.setVisibility(View.VISIBLE);
                initHotSearchKey();
            } else {
                recommendTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(recommendHint)) {
                inputText.setHint(recommendHint);
            }

            // Focus and the soft keyboard are requested 500 ms later on the thread that created
            // the Handler, not during this call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    //弹出输入法并聚焦输入框
                    inputText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) inputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputText, 0);
                }
            }, 500);
        }
    }

    /**
     * Returns null until the search bar has been created.
     */
    public IBinder getInputWindowToken() {
        if (inputText != null) {
            return inputText.getWindowToken();
        }
        return null;
    }

    public void startSearchResultActivity(String inShopFrom, String searchKey, String spm) {
        // Navigation needs shop data, a seller key and a non-empty keyword; otherwise the call
        // does nothing.
        if (storeInfo == null || TextUtils.isEmpty(storeInfo.sellerKey) || TextUtils.isEmpty(searchKey)) {
            return;
        }
        // The seller key goes as a small JSON object under url_key, serialized into the params
        // query value.
        JSONObject params = new JSONObject();
        params.put("url_key", storeInfo.sellerKey);
        // Builds a native deep link from the scheme, authority and path set below; Dragon then
        // appends the query values and starts it.
        UriBuilder uriBuilder = UriBuilder.create();
        uriBuilder.setScheme("zaldelio");
        uriBuilder.setAuthority("native.m.zaldelio.com");
        uriBuilder.setPath("shop_searchresult");
        Dragon navigator = Dragon.fromRequest(getContext(), uriBuilder);
        navigator.appendQueryParameter("params", params.toJSONString());
        navigator.appendQueryParameter("inshopfrom", inShopFrom);
        navigator.appendQueryParameter("", searchKey);
        navigator.appendQueryParameter("", spm);
        navigator.start();
    }

}
