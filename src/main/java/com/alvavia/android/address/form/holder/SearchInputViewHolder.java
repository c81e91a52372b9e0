/*
 * Drives an address search field: typing stores the trimmed text in the component and, once long
 * enough, queries suggestions through SearchInputManager, first fetching the device location in
 * lab mode. Results reach showSuggestions, which tracks exposure for address and zip fields and
 * shows a result popup, or in lab mode an empty popup. Focus switches label states, schedules one
 * scroll per focus, and in lab mode with an empty field searches by location alone. On the ES page
 * each bind subscribes a SearchInputEventListener to event 1002, which onRecycle removes.
 */
package com.alvavia.android.address.form.holder;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.component.DefaultInputComponent;
import com.alvavia.android.address.form.component.SearchInputComponent;
import com.alvavia.android.address.form.component.entity.search.RequestConfig;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.form.search.SearchInputManager;
import com.alvavia.android.address.form.search.SearchResultEntity;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.alvavia.android.address.utils.DebugFlags;
import com.alvavia.android.address.widget.ClearableEditText;
import com.alvavia.android.address.widget.FieldInputView;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.location.LocationCallback;
import com.zalnotra.android.trade.kit.core.location.TradeLocationManager;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SearchInputViewHolder extends AddressViewHolder implements ClearableEditText.OnTextInputCallback {

    public static final ViewHolderFactory<View, SearchInputComponent, SearchInputViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new SearchInputViewHolder(context, engine, SearchInputComponent.class);
        }
    };

    /**
     * Copied from the component on every bind; it gates location lookups, the focus backgrounds
     * and the empty popup.
     */
    private boolean labMode;
    /**
     * Package-visible so SearchInputEventListener can focus this field's edit text.
     */
    FieldInputView inputView;
    /**
     * Null when the context is not an Activity; each path into search checks it first, directly or
     * through the caller that started a location lookup.
     */
    SearchInputManager searchManager;
    private boolean searchStarted;  // scroll once per focus
    /**
     * Kept so a rebind or onRecycle can unsubscribe exactly the listener this holder added.
     */
    private @Nullable AbsNetworkEventHandler searchListener;

    /**
     * Sets the focused background on the edit text; the unfocused one is set in onFocusChanged and
     * onBindData.
     */
    public static void setFocusBackground(SearchInputViewHolder holder) {
        holder.inputView.getEditText().setBackgroundResource(R.drawable.arise_address_selector_search_input_focus);
    }

    /**
     * Called through CallbackAdapter when a lookup started by typing finishes; a null location
     * still searches, just without coordinates, and the search is always marked as not
     * location-only.
     */
    public static void searchAtLocation(SearchInputViewHolder holder, String keyword, Location location) {
        if (location != null) {
            holder.search(keyword, location.getLatitude(), location.getLongitude(), Boolean.FALSE);
        } else {
            holder.search(keyword, null, null, Boolean.FALSE);
        }
    }

    /**
     * Dispatches a search result list: nothing happens without a manager, an empty list may show
     * the empty popup, and any other list is tracked and shown.
     */
    static void showSuggestions(SearchInputViewHolder holder, ArrayList list, Boolean isAtLocation) {
        if (holder.searchManager == null) {
            return;
        }
        if (list.isEmpty()) {
            // A location-only search that finds nothing stays silent, so the empty popup appears
            // only for typed searches in lab mode.
            if (holder.labMode && !isAtLocation) {
                holder.searchManager.showEmptyPopup(holder.inputView.getEditText());
            }
            return;
        }

        // Exposure is tracked only for the field names "address" and "zip"; other fields show the
        // popup untracked.
        if (holder.pageTracker != null && holder.data != null) {
            String fieldName = ((SearchInputComponent) holder.data).getFieldName();
            if (TextUtils.equals(fieldName, "address")) {
                String spm = holder.pageTracker.getPageName();
                String fromScene = holder.pageTracker.getFromScene();
                String createType = holder.pageTracker.getCreateType();
                AddressTracker2.trackExposure(
                        spm,
                        "/lzd_addr.addr_mobile.street_building_autosuggest_exp",
                        AddressTracker2.buildSpm(spm, "street_building_autosuggest", "exp"),
                        AddressTracker2.buildParams(fromScene, createType)
                );

            } else if (TextUtils.equals(fieldName, "zip")) {
                String spm = holder.pageTracker.getPageName();
                String fromScene = holder.pageTracker.getFromScene();
                String createType = holder.pageTracker.getCreateType();
                AddressTracker2.trackExposure(
                        spm,
                        "/lzd_addr.addr_mobile.postcode_autosuggest_exp",
                        AddressTracker2.buildSpm(spm, "postcode_autosuggest", "exp"),
                        AddressTracker2.buildParams(fromScene, createType)
                );
            }
        }

        // The popup gets the component's icon and field name, a new SearchResultClickListener for
        // this holder, and both mode flags.
        holder.searchManager.showResultPopup(
                holder.inputView.getEditText(),
                list,
                ((SearchInputComponent) holder.data).getDropListItemIcon(),
                ((SearchInputComponent) holder.data).getFieldName(),
                new SearchResultClickListener(holder),
                holder.labMode,
                isAtLocation
        );
    }

    /**
     * Click counterpart of the exposure tracking in showSuggestions: the same two field names,
     * with "clk" in place of "exp".
     */
    static void trackSuggestionClick(SearchInputViewHolder holder) {
        if (holder.pageTracker == null) {
            return;
        }
        if (holder.data == null) {
            return;
        }
        String fieldName = ((SearchInputComponent) holder.data).getFieldName();
        if (TextUtils.equals(fieldName, "address")) {
            String spm = holder.pageTracker.getPageName();
            String fromScene = holder.pageTracker.getFromScene();
            String createType = holder.pageTracker.getCreateType();
            AddressTracker2.trackClick(
                    spm,
                    "/lzd_addr.addr_mobile.street_building_autosuggest_clk",
                    AddressTracker2.buildSpm(spm, "street_building_autosuggest", "clk"),
                    AddressTracker2.buildParams(fromScene, createType)
            );

        } else if (TextUtils.equals(fieldName, "zip")) {
            String spm = holder.pageTracker.getPageName();
            String fromScene = holder.pageTracker.getFromScene();
            String createType = holder.pageTracker.getCreateType();
            AddressTracker2.trackClick(
                    spm,
                    "/lzd_addr.addr_mobile.postcode_autosuggest_clk",
                    AddressTracker2.buildSpm(spm, "postcode_autosuggest", "clk"),
                    AddressTracker2.buildParams(fromScene, createType)
            );
        }
    }

    /**
     * Returns true only when a detail request was started, which needs a manager, a non-empty
     * json, and a requestConfig with both api and v set; for example a config with api but an
     * empty v returns false before any loading is shown.
     */
    static boolean requestSuggestions(SearchInputViewHolder holder, JSONObject json, SearchResultEntity entity) {
        if (holder.searchManager == null) {
            return false;
        }
        if (json == null || json.isEmpty()) {
            return false;
        }

        // RequestConfig is built from whatever the json holds under "requestConfig"; the api and v
        // check below decides whether to go on.
        JSONObject jsonReqConfig = json.getJSONObject("requestConfig");
        RequestConfig requestConfig = new RequestConfig(jsonReqConfig);

        if (TextUtils.isEmpty(requestConfig.api) || TextUtils.isEmpty(requestConfig.v)) {
            return false;
        }

        // Loading is shown only after every check has passed, so a false return never turns it on.
        ILazTradePage tradePage = holder.engine.getTradePage();
        if (tradePage instanceof AddressFormView) {
            ((AddressFormView) tradePage).showLoading();
        }

        JSONObject jsonReqParams = json.getJSONObject("requestParams");
        // Completion is reported to a SearchPlusCallback bound to this holder.
        holder.searchManager.loadEntityDetail(
                requestConfig,
                jsonReqParams,
                entity,
                new SearchPlusCallback(holder)
        );
        return true;
    }

    public SearchInputViewHolder(@NonNull Context context, LazTradeEngine engine, Class componentClass) {
        super(context, engine, componentClass);
        // SearchInputManager needs an Activity; with any other context it stays null and every
        // search path returns early.
        if (context instanceof Activity) {
            searchManager = new SearchInputManager((Activity) context);
        }
    }

    /**
     * Requires a bound SearchInputComponent and a non-null searchManager.
     */
    private void search(String key, Double latitude, Double longitude, Boolean isAtLocation) {
        JSONObject reqParams = ((SearchInputComponent) data).getRequestParams();
        // Coordinates are added only when both are present; for example a null longitude sends the
        // request without either.
        if (latitude != null && longitude != null) {
            // A component without params gets a new object just for this call.
            if (reqParams == null) {
                reqParams = new JSONObject();
            }
            reqParams.put("latitude", latitude);
            reqParams.put("longitude", longitude);
        }

        searchManager.searchAddress(
                ((SearchInputComponent) data).getRequestConfig(),
                reqParams,
                key,
                new SearchInputManager.SearchCallback() {
                    @Override
                    public final void onFailure() {
                        // A failed search shows nothing and leaves any open popup as it is.
                        int debugFlag = DebugFlags.ZERO;
                    }

                    @Override
                    public final void onSuccess(ArrayList result) {
                        // Any throw while showing results is swallowed so a search result cannot
                        // crash the page.
                        try {
                            showSuggestions(SearchInputViewHolder.this, result, isAtLocation);
                        } catch (Throwable e) {
                            // not crash
                        }
                    }
                }
        );
    }

    /**
     * Schedules a scroll that brings this field, or on the ES page the input before it, to the top
     * of the form.
     */
    private void scrollToField() {
        final String targetFiledId = ((SearchInputComponent) data).getId();
        String targetScrollId = targetFiledId;

        // When the stashed role_type is ADDRESS_PAGE_ES_V5, the target becomes the last
        // DefaultInputComponent before this field in the output list; for [A input, B input, this
        // field] it is B. If the field is not in the list, the last input in the whole list is
        // used.
        String roleType = engine.getStashedObject(String.class, "role_type");
        if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")) {
            List<Component> components = engine.getUltronContext().getOutput();
            String currId = null;
            for (Component component : components) {
                if (TextUtils.equals(targetFiledId,component.getId())) {
                    break;
                } else if (component instanceof DefaultInputComponent) {
                    currId = component.getId();
                }
            }
            // With no earlier input found, the field scrolls to itself.
            if (!TextUtils.isEmpty(currId)) {
                targetScrollId = currId;
            }
        }

        final String finalTargetScrollId = targetScrollId;
        // After 200 ms the scroll runs only if the field still has focus, since losing focus
        // clears searchStarted.
        TaskExecutor.postUiDelayed(200, new Runnable() {
            @Override
            public final void run() {
                try {
                    if (!searchStarted) {
                        return;
                    }
                    ILazTradePage tradePage = engine.getTradePage();
                    if (tradePage instanceof AddressFormView) {
                        ((AddressFormView) tradePage).scrollToTop(finalTargetScrollId, true);
                    }
                } catch (Throwable e) {
                    // not crash
                }
            }
        });
    }

    /**
     * Applies label text for a match state. The component maps states to texts, and each entry's
     * key picks its style: 1 hint, 2 error hint, 3 info hint; other keys are ignored, and no
     * labels at all resets the field.
     */
    private void applyLabels(int matchState) {
        Map<Integer, String> labelsMap = ((SearchInputComponent) data).parseLabelText(matchState);
        if (labelsMap != null && !labelsMap.isEmpty()) {
            for (Map.Entry<Integer, String> entry : labelsMap.entrySet()) {
                Integer state = entry.getKey();
                String labelText = entry.getValue();
                if (state == 1) {
                    inputView.showHint(labelText);
                } else if (state == 2) {
                    inputView.showErrorHint(labelText);
                } else if (state == 3) {
                    inputView.showInfoHint(labelText);
                }
            }
        } else {
            inputView.resetState();
        }
    }

    @Override
    public final void onInputChanged(Editable editable) {
        // The trimmed text is stored before any search check, so the value is kept even when
        // search is off; for example "  12 Main " is stored as "12 Main".
        if (editable == null) {
            return;
        } else {
            ((SearchInputComponent) data).setValue(editable.toString().trim());
        }
        String key = editable.toString().trim();
        // Components that do not ask for search stop here, after their value is stored.
        if (!((SearchInputComponent) data).needTriggerSearch()) {
            return;
        }
        if (searchManager == null) {
            int debugFlag = DebugFlags.ZERO;
        } else if (!TextUtils.isEmpty(key) && key.length() >= ((SearchInputComponent) data).getSearchTriggerLength()) {
            // Lab mode fetches the location first; CallbackAdapter carries this holder and the
            // keyword on to searchAtLocation.
            if (context instanceof Activity && labMode) {
                TradeLocationManager.getCurrentLocation((Activity) context, new CallbackAdapter(this, key));
            } else {
                search(key, null, null, Boolean.FALSE);
            }
        } else {
            searchManager.dismissResultPopup();
        }
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        // Background changes are posted to the UI thread rather than applied inline, and only in
        // lab mode.
        if (labMode) {
            Runnable runnable;
            if (hasFocus) {
                runnable = () -> setFocusBackground(this);
            } else {
                runnable = new Runnable() {
                    @Override
                    public final void run() {
                        inputView.getEditText().setBackgroundResource(R.drawable.arise_address_selector_search_input);
                    }
                };
            }
            TaskExecutor.postUi(runnable);
        }

        // Gaining focus tracks a click on the field name, shows the state-2 labels, and schedules
        // the scroll at most once until focus is lost.
        if (hasFocus) {
            trackFieldClick(((SearchInputComponent) data).getFieldName());
            applyLabels(2);
            if (!searchStarted) {
                scrollToField();
                searchStarted = true;
            }
            // An empty lab-mode field searches with an empty keyword and the location, marked TRUE
            // so an empty result shows no popup; a null location runs no search.
            if (context instanceof Activity && labMode && TextUtils.isEmpty(inputView.getInputValue())) {
                if (searchManager == null) {
                    return;
                }
                TradeLocationManager.getCurrentLocation((Activity) context, new LocationCallback() {
                    @Override
                    public final void onLocationReceived(Location location) {
                        if (location != null) {
                            search("", location.getLatitude(), location.getLongitude(), Boolean.TRUE);
                        }
                    }
                });
            }

        } else {
            // Losing focus shows the state-3 labels and clears searchStarted, which cancels a
            // pending scroll and lets the next focus scroll again.
            applyLabels(3);
            searchStarted = false;
        }
    }

    @Override
    protected final void onBindData(Object data) {
        SearchInputComponent component = (SearchInputComponent) data;

        // With the callback detached, the writes below cannot reach this holder's onInputChanged;
        // it is reattached only after they finish.
        inputView.setOnTextInputCallback(null);
        inputView.setHintText(component.getPlaceholder());
        inputView.setInputValue(component.getValue(), component.getString("fontColour"));
        inputView.setInputType(component.isNumberType());
        inputView.hideClearIcon();
        inputView.setLeftIcon(component.getIcon());
        // State 1 gives the labels for an unfocused, freshly bound field.
        applyLabels(1);
        inputView.setOnTextInputCallback(this);

        // Refreshed on every bind, so onInputChanged and onFocusChanged use the latest component's
        // setting.
        labMode = component.isLab();
        if (searchManager != null) {
            // The component's empty message is passed to the manager as its keyword.
            searchManager.setKeyword(component.getEmptyMessage());
        }

        if (labMode) {
            // set default background
            inputView.getEditText().setBackgroundResource(R.drawable.arise_address_selector_search_input);
        }

        // subscribe event for ES page
        String roleType = this.engine.getStashedObject(String.class, "role_type");
        // The listener is replaced on every bind, so it keeps the component of the latest bind.
        if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")) {
            // The previous listener is removed first, so a holder keeps at most one listener
            // subscribed to 1002.
            if (searchListener != null) {
                this.engine.getEventCenter().unsubscribe(1002, searchListener);
            }
            searchListener = new SearchInputEventListener(this, this.engine, component);
            this.engine.getEventCenter().subscribe(1002, searchListener);
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(R.layout.arise_address_recycler_item_search_input, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        inputView = (FieldInputView) view.findViewById(R.id.fiv_input_content);
    }

    @Override
    protected final void onRecycle() {
        // The reference is cleared after unsubscribing, so a later bind subscribes again.
        if (searchListener != null) {
            this.engine.getEventCenter().unsubscribe(1002, searchListener);
            searchListener = null;
        }
    }
}
