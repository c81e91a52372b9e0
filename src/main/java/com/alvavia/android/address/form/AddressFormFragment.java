/*
 * Hosts an address add/edit form whose fields are components built by an engine and shown in a
 * RecyclerView through an adapter. The engine is configured in initAddressEngine and receives this
 * fragment as its view, so it calls back into refreshPageBody, refreshComponent,
 * saveAddressSuccess and the other view methods. initData reads the arguments and stashes values
 * in the engine, so it relies on initContentView having created mEngine first. A local broadcast
 * from the map page feeds a picked location back into the engine as a submitted component.
 * Throughout, an AddressLeaveEditingInfo collects scene, timing, errors and save state, and it is
 * reported when the view is destroyed.
 */
package com.alvavia.android.address.form;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.core.basic.AbsFragment;
import com.alvavia.android.address.core.basic.AbsPresenter;
import com.alvavia.android.address.form.adapter.AddressFormAdapter;
import com.alvavia.android.address.form.component.FormButtonComponent;
import com.alvavia.android.address.form.component.ValidateComponent;
import com.alvavia.android.address.form.component.entity.ErrorMsg;
import com.alvavia.android.address.form.component.entity.InputValueRule;
import com.alvavia.android.address.form.parser.component.SilentFormComponent;
import com.alvavia.android.address.form.parser.contract.ComponentSubmitContract;
import com.alvavia.android.address.form.parser.engine.AddressEditEngine;
import com.alvavia.android.address.form.parser.mapping.AddressComponentMapping;
import com.alvavia.android.address.form.parser.router.AddressRouter;
import com.alvavia.android.address.form.parser.structure.AddressStructure;
import com.alvavia.android.address.form.parser.tracker.AddressLeaveEditingInfo;
import com.alvavia.android.address.form.parser.ultron.AddressFormUltron;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.form.parser.widgetfactory.LoadingDialogFactory;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.tracker.AddressTrackInfo;
import com.alvavia.android.address.tracker.AddressTracker;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.alvavia.android.address.utils.RecommendAddressExtras;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.location.TradeLocationManager;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.List;

public class AddressFormFragment extends AbsFragment implements AddressFormView {

    /**
     * Log tag used when a broadcast payload cannot be handled.
     */
    public static final String TAG = "AddressFormFragment";
    //退出编辑停留弹框常量
    private static final String BUTTON_ACTION_CLOSE = "CLOSE";
    private static final String BUTTON_ACTION_QUIT = "QUIT";


    /**
     * Set only if a context existed at registration time; onDestroy unregisters the receiver only
     * when this is non-null.
     */
    private LocalBroadcastManager localBroadcastManager;
    private String addressId;
    private RecyclerView recyclerView;
    private AddressEditEngine mEngine;
    private AddressFormAdapter mComponentAdapter;
    private LinearLayout bottomLayout;
    /**
     * Parsed from the arguments and, when present, stashed in the engine under "recommendAddress".
     */
    private UserAddress recommendAddress;
    /**
     * Read from the "scene" argument and also sent as a common argument with every stay/leave
     * tracking event.
     */
    private String scene;             //区分哪个页面跳转过来的
    private String type;             //区分新增和编辑地址

    private String from;
    /**
     * One-shot flag so the delayed render-time validation in refreshPageBody runs only after the
     * first body refresh.
     */
    private boolean needValidate = true;

    /**
     * Created lazily on the first validateComponent call and reused afterwards; cleared in
     * onDestroyView, so a later call builds a fresh one.
     */
    private AddressFormAdapter.ValidateCallback mAddressValidateListener;

    /**
     * Listens for the "UpdateSelectedAddressInfo" action, and only reacts when the intent carries
     * a non-empty "params" JSON string.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("UpdateSelectedAddressInfo".equals(intent.getAction())
                    && !TextUtils.isEmpty(intent.getStringExtra("params"))) {
                String params = intent.getStringExtra("params");
                try {
                    JSONObject data = JSON.parseObject(params);
                    String type = data.getString("type");
                    String from = data.getString("from");
                    //当前是从地图页面返回的组件，并且前置的popPageName不符合时，不要处理
                    if (TextUtils.equals("UpdateSelectedAddressInfo", type)
                            && getActivity() instanceof PageNameProvider
                            && !TextUtils.equals(from, ((PageNameProvider) getActivity()).getPageName())) {
                        // The broadcast belongs to another page with the same action, so the form
                        // is left unchanged.
                        return;
                    }
                    // Marks the leave-editing record as coming after a map search, then wraps
                    // TradeLocationManager.pendingExtras in a Component and submits it through the
                    // engine together with the parsed payload.
                    if (mEngine != null) {
                        addressLeaveEditingInfo.isAfterSearch = true;
                        addressLeaveEditingInfo.lastSearchType = "fromMap";
                        Component locationComponent = new Component(TradeLocationManager.pendingExtras);
                        new ComponentSubmitContract(mEngine).submitComponent(locationComponent, data, null, null);
                    }
                } catch (Throwable e) {
                    AppLogger.logDebug(TAG, null, e);
                }
            }
        }
    };

    /*
     * 停留上报的时候对象
     * */
    private AddressLeaveEditingInfo addressLeaveEditingInfo = new AddressLeaveEditingInfo();

    @Override
    protected int getLayoutResId() {
        return R.layout.arise_address_fragment_address_form;
    }

    @Override
    protected void initContentView() {
        // Views must be found and the layout manager set before initAddressEngine, because the
        // engine setup attaches the adapter to recyclerView.
        recyclerView = (RecyclerView) findViewById(R.id.rv_address_form);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initAddressEngine();
        registerReceiver();
    }

    /**
     * Registers with the app-local broadcast manager for the map page's update action; the
     * receiver is removed in onDestroy.
     */
    private void registerReceiver() {
        if (getContext() != null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            IntentFilter filter = new IntentFilter();
            filter.addAction("UpdateSelectedAddressInfo");
            localBroadcastManager.registerReceiver(receiver, filter);
        }
    }

    /**
     * Assembles the engine config piece by piece; the same engine instance is then shared with the
     * adapter, so both work on one component tree.
     */
    private void initAddressEngine() {
        TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
        builder.setUltronEngine(new AddressFormUltron());
        //设置组件容器
        builder.setComponentListeners(new SilentFormComponent());
        // 设置组件映射
        builder.setComponentMapping(new AddressComponentMapping(0));
        // 设置结构解析
        builder.setSegmentFilter(new AddressStructure());
        //添加交易loading控件的工厂类
        builder.setWidgetFactory(new LoadingDialogFactory());
        // The router is the last config entry; the engine is built from the finished builder only
        // after all settings are in place.
        builder.setRouter(new AddressRouter());
        mEngine = new AddressEditEngine(this,
                new TradeEngineConfig(builder));
        //处理组件
        mComponentAdapter = new AddressFormAdapter(getContext(), mEngine);
        recyclerView.setAdapter(mComponentAdapter);
    }

    /*
     * 弹出停留提醒
     * */
    public void showRetentionDialog() {
        // The retention dialog is shown only for role type "ADDRESS_PAGE_ES_V5" when the engine
        // has a stashed "discardAlert"; in every other case the page closes at once.
        String roleType = mEngine.getStashedObject(String.class, "role_type");
        JSONObject discardAlert = mEngine.getStashedObject(JSONObject.class, "discardAlert");
        if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")
                && discardAlert != null) {
            // Title, message and options are read from the alert's nested "fields" object;
            // SafeJsonUtil resolves the key path.
            String title = SafeJsonUtil.getValue(discardAlert, String.class, "fields", "title");
            String message = SafeJsonUtil.getValue(discardAlert, String.class, "fields", "message");
            JSONArray buttons = SafeJsonUtil.getValue(discardAlert, JSONArray.class, "fields", "options");
            // The first option drives the left button and the second the right button; any further
            // options are ignored.
            if (buttons != null && buttons.size() >= 2) {
                JSONObject buttonJson1 = buttons.getJSONObject(0);
                JSONObject buttonJson2 = buttons.getJSONObject(1);
                String buttonTitle1 = buttonJson1.getString("text");
                String buttonAction1 = buttonJson1.getString("action");
                String buttonTitle2 = buttonJson2.getString("text");
                String buttonAction2 = buttonJson2.getString("action");
                LazDialog.Builder dialogBuilder = new LazDialog.Builder();
                // Not cancelable, so the user must pick one of the two buttons, and each button
                // reports its action to handleRetentionButton.
                dialogBuilder.setCancelable(false);
                dialogBuilder.setButtonPadding(6);
                dialogBuilder.setLeftCallback(new LazDialog.ButtonClickCallback() { //左按钮回调
                            @Override
                            public void onButtonClick(View view, LazDialog dialog) {
                                handleRetentionButton(dialog, buttonAction1);
                            }
                        });
                dialogBuilder.setRightCallback(new LazDialog.ButtonClickCallback() { //右按钮回调
                            @Override
                            public void onButtonClick(View view, LazDialog dialog) {
                                handleRetentionButton(dialog, buttonAction2);
                            }
                        });
                // Empty title, message or button texts are not set, which leaves the dialog
                // builder's own defaults in place.
                if (!TextUtils.isEmpty(title)) {
                    dialogBuilder.setTitle(title);
                }
                if (!TextUtils.isEmpty(message)) {
                    dialogBuilder.setMessage(message);
                }
                if (!TextUtils.isEmpty(buttonTitle1)) {
                    dialogBuilder.setLeftButtonText(buttonTitle1);
                }
                if (!TextUtils.isEmpty(buttonTitle2)) {
                    dialogBuilder.setRightButtonText(buttonTitle2);
                }
                dialogBuilder.create(context)
                        .show();

                // The exposure event is sent after the dialog is shown and carries scene, type and
                // from as arguments.
                String pageName = context.getPageName();
                String spmValue = AddressTracker2.getSpm(pageName, "stayleave", "exp");
                HashMap<String, String> args = AddressTracker2.getCommonArgs(scene, type);
                args.put("from", from);
                //退出编辑-停留上报
                AddressTracker2.trackExposure(pageName, "/mrv_addr.addr_mobile.stayleave_exposure", spmValue, args);
            }
        } else {
            super.close();
        }
    }

    /**
     * "CLOSE" keeps the user on the form and only tracks a stay click; "QUIT" closes the page and
     * tracks a leave click; every path, including unknown actions, dismisses the dialog.
     */
    private void handleRetentionButton(LazDialog dialog, String action) {
        if (TextUtils.equals(action, BUTTON_ACTION_CLOSE)) {//继续编辑
            String pageName = context.getPageName();
            String spmValue = AddressTracker2.getSpm(pageName, "stayleave", "stay_clk");
            HashMap<String, String> args = AddressTracker2.getCommonArgs(scene, type);
            args.put("from", from);
            //退出编辑-停留点击上报
            AddressTracker2.trackClick(pageName, "/mrv_addr.addr_mobile.stayleave_stay_clk", spmValue, args);
        } else if (TextUtils.equals(action, BUTTON_ACTION_QUIT)) {//放弃修改
            // Calls the parent close directly, because this fragment's own close() override does
            // nothing.
            super.close();
            String pageName = context.getPageName();
            String spmValue = AddressTracker2.getSpm(pageName, "stayleave", "leave_clk");
            HashMap<String, String> args = AddressTracker2.getCommonArgs(scene, type);
            args.put("from", from);
            //退出编辑-放弃修改上报
            AddressTracker2.trackClick(pageName, "/mrv_addr.addr_mobile.stayleave_leave_clk", spmValue, args);
        }
        // Dismissal happens after tracking, so the page name is still read while the dialog is up.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from pages the engine opened, such as pickers, are passed on so the engine can
        // update its components.
        if (null != mEngine) {
            mEngine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void initData() {
        // With no arguments, none of the fields are set, but the engine is still created with a
        // null bundle.
        Bundle bundle = getArguments();
        if (bundle != null) {
            addressId = bundle.getString("addressId");
            recommendAddress = (UserAddress) RecommendAddressExtras.getRecommendAddressFromBundle(UserAddress.class, bundle);
            scene = bundle.getString("scene");
            from = bundle.getString("from");
            // "from" is stashed even when null, so the engine always has that key after initData.
            mEngine.stashObject(from, "from");
            if (recommendAddress != null) {
                mEngine.stashObject(recommendAddress, "recommendAddress");
            }
            addressLeaveEditingInfo.scene = scene;
            addressLeaveEditingInfo.from = from;
        }
        // Runs after the stashing, so the engine's onCreate can already read "from" and
        // "recommendAddress".
        mEngine.onCreate(bundle);

        if (getContext() instanceof PageNameProvider) {
            addressLeaveEditingInfo.pageName = ((PageNameProvider) getContext()).getPageName();
        }
        // The start of the editing session, used later to measure how long the user stayed on the
        // form.
        addressLeaveEditingInfo.enterTime = System.currentTimeMillis();

        if (getContext() instanceof AddressTrackInfo) {
            type = ((AddressTrackInfo) getContext()).getCreateType();
            addressLeaveEditingInfo.type = type;
        }
        // Published in a static slot so the tracker can report this record without holding the
        // fragment.
        AddressTracker.leaveEditingInfo = addressLeaveEditingInfo;
    }

    @Override
    protected AbsPresenter newPresenter(Bundle args) {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Reported before super.onDestroyView, while the record still reflects the final form
        // state.
        AddressTracker.reportLeaveEditing();
        super.onDestroyView();
        mAddressValidateListener = null;
    }

    @Override
    public void onDestroy() {
        // The receiver and the engine outlive the view and are released here; both are
        // null-checked because either may never have been set.
        super.onDestroy();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        if (mEngine != null) {
            mEngine.release();
        }
    }

    @Override
    public void refreshComponent(@NonNull UserAddress userAddress) {
        // Both the adapter and the list must exist; before initContentView the call has no effect.
        if (mComponentAdapter != null && recyclerView != null) {
            // 根据fields结构，补充数据到组件
            mComponentAdapter.fillUserAddress(userAddress);
        }
    }

    @Override
    public void refreshComponent() {
        if (mComponentAdapter != null && recyclerView != null) {
            mComponentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeComponent(Component component) {

    }

    @Override
    public void refreshPageBody(List<Component> bodies) {
        // A null list is ignored entirely; otherwise the components are first recorded for
        // leave-editing tracking.
        if (bodies != null) {
            addressLeaveEditingInfo.recordComponents(bodies);
            //查找吸底的表单按钮组件
            FormButtonComponent formButtonComponent = null;
            // Only the first FormButtonComponent in the list is considered.
            for (Component component : bodies) {
                if (component instanceof FormButtonComponent) {
                    formButtonComponent = (FormButtonComponent) component;
                    break;
                }
            }
            // Cleared on every refresh, so a button from an earlier body never stays after a body
            // without one.
            bottomLayout.removeAllViews();
            if (formButtonComponent != null && formButtonComponent.isStickToBottom()) {
                if (mEngine != null) {
                    AbsLazTradeViewHolder viewHolder = mEngine.createViewHolder(formButtonComponent, bottomLayout);
                    if (viewHolder != null) {
                        View v = viewHolder.obtainView(bottomLayout);
                        if (v != null) {
                            v.setTag(formButtonComponent.getTag());
                            viewHolder.setData(formButtonComponent);
                            bottomLayout.addView(v);
                            // The button leaves the list only when its view was built and added;
                            // if building fails, it stays in the list and is shown inside the
                            // RecyclerView instead.
                            bodies.remove(formButtonComponent); //直接删除，不需要放到recyclerView中展示
                        }
                    }
                }
            }
            mComponentAdapter.setData(bodies);
            // 首次渲染后延迟校验一次组件
            String roleType = mEngine.getStashedObject(String.class, "role_type");
            // For role type "ADDRESS_PAGE_ES_V5", the first refresh schedules one validation 500
            // ms later with no callback and the id "render", so errors show without user input.
            if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5") && needValidate) {
                needValidate = false;
                TaskExecutor.postIODelayed(500, () -> {
                    mComponentAdapter.validateComponentValue(null, "render");
                });
            }
        }
    }

    @Override
    public void saveAddressSuccess(String addressId) {
        if (getActivity() instanceof AddressTrackInfo) {
            AddressTrackInfo pageInfo = (AddressTrackInfo) getActivity();
            AddressTracker.trackSaveResult(pageInfo.getPageName(), pageInfo.getFromScene(), pageInfo.getCreateType(), "success");
        }
        addressLeaveEditingInfo.saveErrorMsg = "";
        addressLeaveEditingInfo.hasSavedResult = true;
        // The saved id is returned to the caller under "addressId" through closeWithResultOk.
        Bundle result = new Bundle();
        result.putString("addressId", addressId);
        closeWithResultOk(result);
    }

    @Override
    public void saveAddressFailed(String errorCode, String errorMsg) {
        if (getActivity() instanceof AddressTrackInfo) {
            AddressTrackInfo pageInfo = (AddressTrackInfo) getActivity();
            AddressTracker.trackSaveResult(pageInfo.getPageName(), pageInfo.getFromScene(), pageInfo.getCreateType(), "fail");
        }
        addressLeaveEditingInfo.saveErrorMsg = errorMsg;
        showToast(errorMsg);
    }


    public void removeComponentByComponentId(String id) {

    }

    @Override
    public void showError(String title, String message, String buttonText, String okAction, String cancelAction) {
        // Only the message reaches the user; the title, button text and actions are not used here.
        showToast(message);
    }

    @Override
    public void showTips(String title, String tips) {
        showToast(tips);
    }

    @Override
    public void scrollToTop(String key, boolean smooth) {
        if (mComponentAdapter != null && recyclerView != null) {
            // A negative index means no component has that key, and nothing scrolls; otherwise the
            // item is placed 48dp below the top, for example index 5 lands with its top 48dp under
            // the list edge.
            int index = mComponentAdapter.getComponentIndex(key);
            if (index >= 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int topCut = getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_48dp);
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, topCut);
                }
            }
        }
    }

    @Override
    public boolean validateComponent(String id) {
        // Returns false when the view is not ready; otherwise the adapter decides validity for the
        // given id and reports each result to the shared callback.
        if (mComponentAdapter != null && recyclerView != null) {
            if (mAddressValidateListener == null) {
                mAddressValidateListener = new AddressFormAdapter.ValidateCallback() {
                    @Override
                    public void onComponentValid(ValidateComponent component) {
                        //校验通过，移除错误信息
                        addressLeaveEditingInfo.componentErrorMsg.remove(component.getComponentKey());
                    }

                    @Override
                    public void onComponentInvalid(ValidateComponent component, String value, InputValueRule inputValueRule, ErrorMsg errorMsg) {
                        // Failure tracking is skipped when the activity does not implement
                        // AddressTrackInfo, and the error message is then not recorded either.
                        if (getActivity() instanceof AddressTrackInfo) {
                            try {
                                AddressTrackInfo pageInfo = (AddressTrackInfo) getActivity();
                                // A null input is tracked as an empty string.
                                String val = value == null ? "" : value;
                                //具体输入框类型记录
                                String type = inputValueRule.type;
                                String ruleValue = "";
                                // For a length rule with minLength 2 and maxLength 50, ruleValue
                                // becomes "2_50"; other rule types leave it empty.
                                if ("length".equals(type)) {
                                    //输入框长度校验，记录具体长度要求
                                    ruleValue = inputValueRule.minLength + "_" + inputValueRule.maxLength;
                                } else if ("regexp".equals(type)) {
                                    //正则校验，记录制定正则
                                    ruleValue = inputValueRule.pattern;
                                }
                                String msgValue = "";
                                if (errorMsg != null) {
                                    msgValue = JSON.toJSONString(errorMsg);
                                }
                                // The ErrorMsg is sent as its JSON form, or as an empty string
                                // when absent.
                                AddressTracker.trackValidateFailed(pageInfo.getPageName(), pageInfo.getFromScene(), type, val, ruleValue, msgValue);
                                if (errorMsg != null) {
                                    // Keyed by component, so a later onComponentValid for the same
                                    // key removes this entry again.
                                    addressLeaveEditingInfo.componentErrorMsg.put(component.getComponentKey(), errorMsg.errorMessage);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                };
            }
            // The callback is passed on every call, so tracking and error recording apply to each
            // validation, including single-field ones.
            return mComponentAdapter.validateComponentValue(mAddressValidateListener, id);
        }
        return false;
    }

    @Override
    public String getTradeBizName() {
        // Fixed business name that identifies this form to the trade engine.
        return "AriseAddressForm";
    }

    @Override
    public Context getPageContext() {
        return getContext();
    }

    /**
     * Left empty, so closing goes through super.close() in showRetentionDialog or
     * handleRetentionButton, or through closeWithResultOk after a save.
     */
    @Override
    public void close() {
    }

    public String getRoleType() {
        // Returns an empty string before the engine exists; afterwards it returns whatever the
        // engine has stashed under "role_type".
        if (mEngine == null) return "";
        return mEngine.getStashedObject(String.class, "role_type");
    }
}
