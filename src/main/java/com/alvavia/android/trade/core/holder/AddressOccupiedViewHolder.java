/*
 * Embeds an address-entry form inside a checkout row. initView builds a separate AddressEditEngine
 * with its own config, adapter and event handlers, and onBindData filters the component's "data"
 * JSON through that engine into form components shown in a nested RecyclerView. The holder is also
 * that engine's AddressFormView, so the engine calls back into it to refresh rows, validate, show
 * loading and report save results. A form button marked stick-to-bottom is taken out of the list
 * and shown in the checkout activity's bottom container. A shared AddressLeaveEditingInfo collects
 * page name, components, validation errors and save outcome, and initView must run before any
 * bind.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.alvavia.android.address.form.adapter.AddressFormAdapter;
import com.alvavia.android.address.form.component.FormButtonComponent;
import com.alvavia.android.address.form.component.ValidateComponent;
import com.alvavia.android.address.form.component.entity.ErrorMsg;
import com.alvavia.android.address.form.component.entity.InputValueRule;
import com.alvavia.android.address.form.parser.component.SilentFormComponent;
import com.alvavia.android.address.form.parser.engine.AddressEditEngine;
import com.alvavia.android.address.form.parser.mapping.AddressComponentMapping;
import com.alvavia.android.address.form.parser.router.AddressRouter;
import com.alvavia.android.address.form.parser.structure.AddressStructure;
import com.alvavia.android.address.form.parser.tracker.AddressLeaveEditingInfo;
import com.alvavia.android.address.form.parser.ultron.AddressFormUltron;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.form.parser.widgetfactory.LoadingDialog;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.tracker.AddressTracker;
import com.alvavia.android.trade.core.component.AddressOccupiedComponent;
import com.alvavia.android.trade.shipping.CheckoutView;
import com.alvavia.android.trade.shipping.LazShippingToolActivity;
import com.alvavia.android.trade.widget.LoadingDialogFactory;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.core.utils.ScreenHelper;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AddressOccupiedViewHolder extends AbsCommonDxViewHolder implements AddressFormView {
    /**
     * Factory the trade engine uses to build this holder for AddressOccupiedComponent rows.
     */
    public static final ViewHolderFactory<View, AddressOccupiedComponent, AddressOccupiedViewHolder> FACTORY =
            new ViewHolderFactory<View, AddressOccupiedComponent, AddressOccupiedViewHolder>() {
                @Override
                public AddressOccupiedViewHolder createViewHolder(Context context, LazTradeEngine engine) {
                    return (new AddressOccupiedViewHolder(context, engine, AddressOccupiedComponent.class));
                }
            };

    /**
     * Editing-session record, published to AddressTracker in initView and then updated by binding,
     * validation callbacks and save results.
     */
    private AddressLeaveEditingInfo leaveEditingInfo = new AddressLeaveEditingInfo();

    private SubmitAddressEventHandler presenter;
    private AddressEditEngine formEngine;
    private AddressFormEventHandler eventListener;
    private AddressFormAdapter formAdapter;
    private RecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    private AddressFormAdapter.ValidateCallback validateListener;

    /**
     * Stays true until the first V5 bind schedules its delayed render validation, so that
     * validation is scheduled at most once per holder.
     */
    private boolean pendingRender = true;

    /**
     * Cached sticky-bottom button holder and its view, reused on later binds instead of creating a
     * new holder each time.
     */
    private Pair<AbsLazTradeViewHolder, View> stickHolderPair;

    public AddressOccupiedViewHolder(@NonNull Context context, LazTradeEngine engine, Class cls) {
        super(context, engine, cls);
    }

    /**
     * Asks the host page to scroll so that the row just above the given component lines up with
     * the bottom of the toolbar and status bar, sending the distance as a fraction of a height. It
     * returns without posting when the adapter is not ready, the layout is not linear, the host is
     * not LazShippingToolActivity, or the row above is not laid out.
     */
    @Override
    public void scrollToTop(String componentId, boolean keepStatusBar) {
        if (formAdapter == null || recyclerView == null) {
            return;
        }

        int targetIndex = formAdapter.getComponentIndex(componentId);
        // Index 0 has no row above it, and negative indices stop here too.
        if (targetIndex < 1) {
            return;
        }

        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        if (!(context instanceof LazShippingToolActivity)) {
            return;
        }

        // use the row just above the target component
        int adjustOffset = targetIndex - 1;

        // This lookup gives null for rows that are not currently attached, such as rows scrolled
        // off-screen.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adjustOffset);
        if (holder == null) {
            return;
        }

        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);

        int toolBarAndStatusBarHeight = ((LazShippingToolActivity) context).getToolBarAndStatusBarHeight();
        int titleTopY = location[1];

        Bundle bundle = new Bundle();
        // Example: bars 200 px tall and the row's top at 800 px give movedOffset -600, and with a
        // total height of 2000 the ratio is -0.3.
        int movedOffset = toolBarAndStatusBarHeight - titleTopY;

        int totalHeight;
        // With keepStatusBar the ratio is taken against the activity's content view height,
        // otherwise against ScreenHelper's screen height.
        if (keepStatusBar) {
            totalHeight = ((LazShippingToolActivity) context).findViewById(android.R.id.content).getHeight();
        } else {
            totalHeight = ScreenHelper.getHeight(context);
        }
        bundle.putFloat("ratio", (float) movedOffset / (float) totalHeight);

        // Posted on the outer trade engine's event center, not the form engine's, as a queued
        // SCROLL_BY_RATIO event carrying the ratio.
        engine.getEventCenter().postQueued(
                LazEvent.Builder.of(PopLayerConstants.SCROLL_BY_RATIO, context).setBundle(bundle).build());
    }

    @Override
    protected View createView(@Nullable ViewGroup parent) {
        return inflater.inflate(
                R.layout.laz_trade_component_address_occupied, parent, false);
    }

    @Override
    protected void initView(@NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_address_form);
        recyclerView.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));
        // Asks parent views not to intercept touch events for the nested form list.
        recyclerView.requestDisallowInterceptTouchEvent(true);

        TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
        builder.setUltronEngine(new AddressFormUltron());
        builder.setComponentListeners(new SilentFormComponent());
        builder.setComponentMapping(new AddressComponentMapping(0));
        builder.setSegmentFilter(new AddressStructure());
        builder.setWidgetFactory(new LoadingDialogFactory());
        builder.setRouter(new AddressRouter());
        // Passing this holder as the engine's view routes the form engine's callbacks to the
        // AddressFormView methods below.
        formEngine = new AddressEditEngine(this, new TradeEngineConfig(builder));

        // The submit handler gets both engines, so a SUBMIT_ADDRESS event raised in the form can
        // reach the checkout engine.
        presenter = new SubmitAddressEventHandler(formEngine, engine);
        eventListener = new AddressFormEventHandler(formEngine);

        formEngine.getEventCenter().subscribe(PopLayerConstants.SUBMIT_ADDRESS, presenter);
        // These two subscriptions go to the default EventCenter rather than to either engine's own
        // event center.
        EventCenter.getDefault().subscribe(PopLayerConstants.ADDRESS_FORM_EVENT, eventListener);
        EventCenter.getDefault().subscribe(
                PopLayerConstants.DX_UPDATE_CALLBACK, new DXLazTradeUpdateCallbackEventHandler(this, formEngine));

        formEngine.stashObject(PopLayerConstants.SUBMIT_ADDRESS, "key_intercept_id");
        formEngine.stashObject("newCheckout", "from");

        formAdapter = new AddressFormAdapter(context, formEngine);
        recyclerView.setAdapter(formAdapter);

        // The page name is set only when the host can supply one.
        if (context instanceof PageNameProvider) {
            leaveEditingInfo.pageName = ((PageNameProvider) context).getPageName();
        }
        leaveEditingInfo.scene = "newCheckout";
        leaveEditingInfo.from = "newCheckout";
        leaveEditingInfo.type = "add";
        leaveEditingInfo.enterTime = System.currentTimeMillis();
        // Publishing the same instance lets the tracker see every later update this holder makes
        // to it.
        AddressTracker.leaveEditingInfo = leaveEditingInfo;
    }

    @Override
    protected void onBindData(Object data) {
        AddressOccupiedComponent component = (AddressOccupiedComponent) data;
        // The submit handler is given the current component before filtering, so it has the row
        // even if filtering yields nothing.
        presenter.setOccupiedComponent(component);

        JSONObject fields = component.getFields();
        // A null filter result leaves the form showing whatever it had before.
        FilterResult filterResult = formEngine.filter(fields.getJSONObject("data"));
        if (filterResult == null) {
            return;
        }

        // Reads the role type from data.global.role_type; it also decides the V5 validation below.
        String roleType = SafeJsonUtil.getValue(
                component.getFields(), String.class, "data", "global", "role_type");
        formEngine.stashObject(roleType, "role_type");
        List<Component> pageBody = filterResult.getPageBody();
        leaveEditingInfo.recordComponents(pageBody);

        // Must run before setData, because it removes the sticky button from pageBody.
        handleStickLayout(pageBody);

        formAdapter.setData(pageBody);

        // only level version V5 need validate after first data render
        if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5") && pendingRender){
            // Example: on the first bind with role "ADDRESS_PAGE_ES_V5" the flag is cleared and
            // validation with scene "render" and no callback runs 500 ms later; later binds skip
            // it.
            pendingRender = false;

            TaskExecutor.postIODelayed(
                    500, () -> formAdapter.validateComponentValue(
                            null, "render"));
        }
    }

    @Override
    public Context getPageContext() {
        return context;
    }

    @Override
    public void showLoading() {
        // Creates the dialog once and reuses it for later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        // Dismisses only a dialog that exists and is showing.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }

        loadingDialog.dismiss();
    }

    @Override
    public void close() {
        // not support currently
    }

    @Override
    public void removeComponent(Component component) {
        // not support currently
        Objects.toString(component);
    }

    @Override
    public void refreshComponent() {
        if (formAdapter == null || recyclerView == null) {
            return;
        }

        // Redraws every form row from the adapter's current data.
        formAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshComponent(@NonNull UserAddress address) {
        Objects.toString(address);

        if (formAdapter == null || recyclerView == null) {
            return;
        }

        // Lets the adapter fill the form fields from the given address.
        formAdapter.fillUserAddress(address);
    }

    /**
     * Same steps as onBindData after filtering, for a page body the form engine supplies; null is
     * ignored.
     */
    @Override
    public void refreshPageBody(List<Component> updatePageBody) {
        if (updatePageBody == null) {
            return;
        }

        leaveEditingInfo.recordComponents(updatePageBody);

        handleStickLayout(updatePageBody);

        formAdapter.setData(updatePageBody);
    }

    /**
     * Finds the first FormButtonComponent; if it sticks to the bottom and the host is a shipping
     * activity with a checkout view, it binds the button into a holder placed in the checkout
     * bottom container and drops it from the list so it is not shown twice.
     */
    private void handleStickLayout(List<Component> updatePageBody) {
        FormButtonComponent buttonComponent = null;
        for (Component component : updatePageBody) {
            if (component instanceof FormButtonComponent) {
                buttonComponent = (FormButtonComponent) component;
                break;
            }
        }

        AppLogger.log("AriseAddressOccupiedViewHolder", "handleStickLayout: " + buttonComponent);
        if (buttonComponent == null || !buttonComponent.isStickToBottom()) {
            return;
        }

        if (!(context instanceof LazShippingToolActivity)) {
            return;
        }

        CheckoutView checkoutView = ((LazShippingToolActivity) context).getView();
        if (formEngine == null || checkoutView == null) {
            return;
        }

        AbsLazTradeViewHolder holder;
        View targetView;
        Pair<AbsLazTradeViewHolder, View> holderPair = this.stickHolderPair;
        // The cached pair is reused only when both holder and view are present; otherwise the form
        // engine builds a new holder against the bottom container.
        if (holderPair != null && holderPair.first != null && holderPair.second != null) {
            targetView = holderPair.second;
            holder = holderPair.first;
        } else {
            ViewGroup bottomParent = checkoutView.getBottomContainer();
            holder = formEngine.createViewHolder(buttonComponent, bottomParent);
            targetView = holder == null ? null : holder.obtainView(bottomParent);
        }

        if (targetView == null || holder == null) {
            return;
        }

        // The view takes the current button component's tag on every bind, including when the
        // cached view is reused.
        targetView.setTag(buttonComponent.getTag());

        holder.setData(buttonComponent);
        stickHolderPair = new Pair<>(holder, targetView);

        ArrayList<View> stickBottomView = new ArrayList<>();
        stickBottomView.add(targetView);
        // Hands the checkout view a one-item list holding only this button view.
        checkoutView.refreshStickBottom(stickBottomView);

        // This changes the caller's list, which is then passed to setData without the button.
        updatePageBody.remove(buttonComponent);
    }

    @Override
    public void showTips(String tips, String scene) {
    }

    @Override
    public void showError(String errorCode, String errorMsg, String btnText, String scene, String pageVersion) {
    }

    /**
     * Runs "submit" validation and returns the adapter's result, or false when the form is not
     * ready. The callback is made once and keeps componentErrorMsg in step: a valid component
     * clears its key, and an invalid one with a message stores it under the component key.
     */
    @Override
    public boolean validateComponent(String scene) {
        if (formAdapter == null || recyclerView == null) {
            return false;
        }

        if (validateListener == null) {
            validateListener = new AddressFormAdapter.ValidateCallback() {
                @Override
                public void onComponentValid(ValidateComponent component) {
                    leaveEditingInfo.componentErrorMsg.remove(component.getComponentKey());
                }

                @Override
                public void onComponentInvalid(
                        ValidateComponent component, String inputValue, InputValueRule inputValueRule, ErrorMsg errorMsg) {
                    if (errorMsg == null) {
                        // An invalid result without an ErrorMsg leaves the stored message for that
                        // key unchanged.
                        return;
                    }
                    leaveEditingInfo.componentErrorMsg.put(component.getComponentKey(),
                            errorMsg.errorMessage);
                }
            };
        }

        return formAdapter.validateComponentValue(validateListener, "submit");
    }

    @Override
    public void saveAddressSuccess(String userAddressId) {
        // A successful save clears any earlier save error to an empty string.
        leaveEditingInfo.hasSavedResult = true;
        leaveEditingInfo.saveErrorMsg = "";
    }

    @Override
    public void saveAddressFailed(String errorCode, String errorMsg) {
        // A failed save records its message but leaves hasSavedResult as it was.
        leaveEditingInfo.saveErrorMsg = errorMsg;
    }

    @Override
    public String getTradeBizName() {
        return null;
    }
}
