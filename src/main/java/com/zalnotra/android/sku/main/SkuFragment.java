/*
 * Shows a bottom-anchored dialog where the user picks a product variant (SKU) and quantity, then
 * reports the outcome to the host activity through local broadcasts. onCreate reads the request
 * and tracking maps from the arguments and builds the bottom-bar and SKU presenters. onCreateView
 * looks up the views, and onViewCreated creates SkuDataManager and starts the first panel request
 * while StateViewController shows a loading state. The data callbacks (onLoadSuccess,
 * onParseSuccess) pass a DetailStatus to both presenters, which call back into the view methods
 * here to add or refresh the header, property rows, price, quantity and bottom bar. Every
 * broadcast action is suffixed with taskId, dismissing also finishes the host activity, and
 * isConfirmAction keeps the close and cancel broadcasts from being sent after a confirmed
 * dismissal.
 */
package com.zalnotra.android.sku.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.core.view.IStatesView;
import com.google.android.material.snackbar.Snackbar;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.pdp.common.logic.OnProductImageClickCallback;
import com.zalnotra.android.pdp.common.model.ARMakeupModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.model.SkuPropertyModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.pdp.common.utils.Logger2;
import com.zalnotra.android.pdp.common.widget.SkuColorPropertyView;
import com.zalnotra.android.pdp.common.widget.SkuGroupPropertyView;
import com.zalnotra.android.pdp.common.widget.SkuHeaderView;
import com.zalnotra.android.pdp.common.widget.SkuLoadingView;
import com.zalnotra.android.pdp.common.widget.SkuQuantityView;
import com.zalnotra.android.sku.api.SkuPanelView;
import com.zalnotra.android.sku.bottombar.AbsMainBottomBar;
import com.zalnotra.android.sku.bottombar.BottomBarContainer;
import com.zalnotra.android.sku.bottombar.BottomBarPresenter;
import com.zalnotra.android.sku.bottombar.OnBottomBarClickListener;
import com.zalnotra.android.sku.datasource.SkuDataManager;
import com.zalnotra.android.sku.datasource.SkuDataView;
import com.zalnotra.android.sku.logic.SkuActionCallback;
import com.zalnotra.android.sku.logic.SkuLogic;
import com.zalnotra.android.sku.model.DetailStatus;
import com.zalnotra.android.sku.model.GlobalModel;
import com.zalnotra.android.sku.model.SkuComponentsModel;
import com.zalnotra.android.sku.model.SkuModel;
import com.zalnotra.android.sku.ui.SkuPriceView;
import com.zalnotra.android.sku.ui.StateView;
import com.zalnotra.android.sku.ut.SkuSpmUtils;
import com.zalnotra.android.sku.ut.SkuUtTracker;
import com.zalnotra.core.utils.FontHelper;
import com.zaldelio.android.R;
import com.taobao.highway.JsonFieldReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuFragment extends DialogFragment implements SkuView,
        OnBottomBarClickListener,
        SkuQuantityView.QuantityChangeListener,
        OnProductImageClickCallback,
        SkuPanelView,
        SkuDataView,
        SkuActionCallback,
        StateViewController.StateViewCallback {

    private static final String TAG = "SkuFragment";
    /**
     * Share of the display height that setupWindow gives the dialog, before 24dp is added.
     */
    private static final float DIALOG_HEIGHT_RATIO = 0.765f;

    /**
     * Request parameters from the arguments, which supply taskId, scene, from and actionFrom. The
     * map is changed while the panel is open: onItemIdChanged merges add-to-cart parameters into
     * it and onLoadSuccess adds tracking keys, and later requests send it again.
     */
    private HashMap<String, String> params;
    /**
     * Extra tracking entries that utTracking merges into every hit after its own defaults.
     */
    private HashMap<String, String> utParams;

    private FrameLayout bottomBarLayout;
    /**
     * Created only in updateBottomBar and null until then, which is why showSkuPage checks it.
     */
    private AbsMainBottomBar bottomBar;
    /**
     * Vertical container for the price, quantity and property rows. clearAllViews empties it, and
     * updateArEntrance scans its children.
     */
    private LinearLayout infoContainer;

    private SkuHeaderView infoHeader;
    private View dividerHeader;
    private SkuPriceView priceView;
    private SkuQuantityView quantityView;
    private SkuLoadingView loadingView;

    private View error_button_close;
    private View buttonClose;

    private View snackbarContainer;
    /**
     * The Snackbar anchor used by snack(). It is set in onCreateView, so snack() needs that method
     * to have run first.
     */
    private View toastSnackbarContainer;
    private BottomBarPresenter bottomBarPresenter;
    private SkuPresenter skuPresenter;

    /**
     * Appended to every broadcast action, so a receiver must register for the prefix combined with
     * this id.
     */
    private String taskId;
    private String scene;
    private String fromPage;
    private StateViewController mStateView;
    /**
     * Created in onViewCreated and null before then. onItemIdChanged and onSkuIdChanged check it
     * for null.
     */
    private SkuDataManager mSkuPanelDataSource;
    /**
     * Set only by dismissSku. Once it is true, onCloseAction and onDismiss skip their close and
     * cancel broadcasts.
     */
    private boolean isConfirmAction;

    /**
     * Adds a color-style row for a property that has no groups. The row and skuLogic are wired
     * both ways: the row reports selections to skuLogic, and skuLogic notifies the row through
     * addCallback.
     */
    private void addPropertySkuView(int position, SkuPropertyModel skuPropertyModel, SkuLogic skuLogic) {
        SkuColorPropertyView skuSizePropertyView = new SkuColorPropertyView(getContext());
        skuSizePropertyView.bindProperty(position, skuPropertyModel);
        skuSizePropertyView.setCallback(skuLogic);
        skuLogic.addCallback(skuSizePropertyView);
        infoContainer.addView(skuSizePropertyView);
    }

    /**
     * Builds the fragment with both maps stored as Serializable under "params" and "ut_params".
     * onCreate reads them back under the same keys, so creating the fragment any other way leaves
     * getArguments() without them.
     */
    public static SkuFragment newInstance(HashMap<String, String> params, HashMap<String, String> utParams) {
        SkuFragment skuFragment = new SkuFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("params", params);
        arguments.putSerializable("ut_params", utParams);
        skuFragment.setArguments(arguments);
        return skuFragment;
    }

    /**
     * 关闭事件.
     */
    private void onCloseAction() {
        // Dismisses first, then sends the close broadcast unless a confirm already happened. Any
        // exception is swallowed, so a close click never throws to the listener.
        try {
            dismissAllowingStateLoss();
            if (!isConfirmAction && getContext() != null) {
                Intent intent = new Intent();
                intent.setAction(JsonFieldReader.concat("SKU_PANEL_CLOSE_BUTTON_RESULT", taskId));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sizes the dialog to full width and to a share of the display height, anchored to the bottom.
     * It is called on every onResume, so the size is reapplied after configuration changes. It
     * returns without effect when there is no dialog or window yet.
     */
    private void setupWindow() {
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        Point point = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(point);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Example: with a 2000px display height, (int)(2000 * 0.765) = 1530px, plus 24dp converted
        // to pixels.
        layoutParams.height = ((int) (point.y * DIALOG_HEIGHT_RATIO)) + DimenUtils.dpToPx(getContext(), 24);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Shows or hides the header, divider, property container and bottom bar together. GONE removes
     * them from layout so they take no space. Each view is null-checked because toggleContent can
     * arrive before the views exist or before updateBottomBar has run.
     */
    private void showSkuPage(boolean isShow) {
        if (infoHeader != null) {
            infoHeader.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (dividerHeader != null) {
            dividerHeader.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (infoContainer != null) {
            infoContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (bottomBar != null) {
            bottomBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds one tracking hit for a confirmed action. addToCart, buyNow and presale share one page
     * pattern built from fromPage and differ only in the widget name. productDetail, and any other
     * code, goes to a fixed cart-page hit. Every exception, including a null utParams in putAll,
     * is swallowed, so tracking never blocks the confirm broadcast.
     */
    private void utTracking(String skuId, String itemId, long quantity, String actionCode) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("skuId", skuId);
            params.put("itemId", itemId);
            params.put("quantity", String.valueOf(quantity));
            params.put("action", actionCode);
            params.put("scene", scene);
            params.put("device", "native_app");
            // Added after the defaults, so a key in utParams such as "scene" replaces the value
            // set above.
            params.putAll(utParams);
            String spm;
            String cartSpmB;
            String cartSpmC;
            if (TextUtils.equals(actionCode, "addToCart")) {
                // The B segment puts fromPage into the Clickwidget path. The C segment is fromPage
                // itself, and the D segment names the button.
                cartSpmB = String.format("/Lazadacheckout.%s.Clickwidget", fromPage);
                cartSpmC = fromPage;
                String cartSpmD = "Click_AddToCart";
                spm = SkuSpmUtils.moduleSpm(cartSpmC, cartSpmD);
                params.put("widget_type", cartSpmD);
                SkuUtTracker.sendCustomHit(cartSpmC, cartSpmB, spm, params);
            } else if (TextUtils.equals(actionCode, "buyNow")) {
                cartSpmB = String.format("/Lazadacheckout.%s.Clickwidget", fromPage);
                cartSpmC = fromPage;
                String cartSpmD = "Click_BuyNow";
                spm = SkuSpmUtils.moduleSpm(cartSpmC, cartSpmD);
                params.put("widget_type", cartSpmD);
                SkuUtTracker.sendCustomHit(cartSpmC, cartSpmB, spm, params);
            } else if (TextUtils.equals(actionCode, "presale")) {
                cartSpmB = String.format("/Lazadacheckout.%s.Clickwidget", fromPage);
                cartSpmC = fromPage;
                String cartSpmD = "Click_PreSale";
                spm = SkuSpmUtils.moduleSpm(cartSpmC, cartSpmD);
                params.put("widget_type", cartSpmD);
                SkuUtTracker.sendCustomHit(cartSpmC, cartSpmB, spm, params);

            } else {
                if (TextUtils.equals(actionCode, "productDetail")) {
                    cartSpmB = SkuSpmUtils.getSkuPropSpm("Click_PDP");
                    params.put("widget_type", "Click_PDP");
                } else {
                    cartSpmB = SkuSpmUtils.getSkuPropSpm("Click_confirm");
                    params.put("widget_type", "Click_confirm");
                }
                SkuUtTracker.sendCustomHit("cart", "/Lazadacheckout.cartpage.Clickwidget", cartSpmB, params);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void addPriceView() {
        priceView = new SkuPriceView(getContext());
        infoContainer.addView(priceView);
    }

    @Override
    public void addQuantityView(SkuLogic skuLogic) {
        quantityView = new SkuQuantityView(getContext());
        quantityView.setOnQuantityChangeListener(this);
        infoContainer.addView(quantityView);
    }

    /**
     * Returns true only when a DetailStatus exists and the selected model's common model reports
     * isOnlyOneSelection. Otherwise it returns false, including before any data has loaded.
     */
    public boolean canAddToCart() {
        DetailStatus detailStatus = skuPresenter.getDetailStatus();
        if (detailStatus == null) {
            return false;
        }
        com.zalnotra.android.sku.model.DetailModel skuModel = detailStatus.getSelectedModel();
        if (skuModel.commonModel.isOnlyOneSelection()) {
            return true;
        }
        return false;
    }

    @Override
    public void clearAllViews() {
        // Removes the price, quantity and property rows. The priceView and quantityView fields
        // still point at the removed views until the add methods run again.
        infoContainer.removeAllViews();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void dismissSku() {
        // Set before dismissing so that onDismiss sees it and skips the cancel broadcast.
        isConfirmAction = true;
        dismissAllowingStateLoss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public int getTheme() {
        return R.style.pdp_DialogSku;
    }

    @Override
    public void hideLoading() {
        toggleLoading(false);
    }

    @Override
    public void initPropertiesView(List<SkuPropertyModel> propertyModels, SkuLogic skuLogic) {
        if (bottomBarPresenter.isGroupBuyAvailable()) {
            dividerHeader.setVisibility(View.INVISIBLE);
        } else {
            dividerHeader.setVisibility(View.VISIBLE);
            int propertyCount = propertyModels.size();
            for (int propertyIndex = 0; propertyIndex < propertyCount; propertyIndex++) {
                SkuPropertyModel skuPropertyModel = propertyModels.get(propertyIndex);
                if (!CollectionUtils2.isListEmpty(skuPropertyModel.groups)) {
                    SkuGroupPropertyView groupPropertyView = new SkuGroupPropertyView(getContext());
                    groupPropertyView.bindProperty(propertyIndex, skuPropertyModel);
                    groupPropertyView.setCallback(skuLogic);
                    skuLogic.addCallback(groupPropertyView);
                    infoContainer.addView(groupPropertyView);
                } else {
                    addPropertySkuView(propertyIndex, skuPropertyModel, skuLogic);
                }
            }
        }
    }

    @Override
    @NonNull
    public JSONObject provideParams() {
        // Builds the add-to-cart request body. It returns an empty object when no DetailStatus
        // exists yet.
        DetailStatus detailStatus = skuPresenter.getDetailStatus();
        if (detailStatus == null) {
            return new JSONObject();
        }
        JSONObject result = new JSONObject();
        JSONArray addItems = new JSONArray();
        JSONObject item = new JSONObject();
        SkuInfoModel selectedSku = detailStatus.getSelectedSku();
        Map<String, String> addToCartParameters = selectedSku.addToCartParameters;
        // A non-empty addToCartParameters map is copied whole. Otherwise only itemId and skuId are
        // sent. Example: itemId "i1", skuId "s1" and quantity 2 give one item holding those three
        // values.
        if (!CollectionUtils2.isMapEmpty(addToCartParameters)) {
            for (String key : addToCartParameters.keySet()) {
                item.put(key, addToCartParameters.get(key));
            }
        } else {
            item.put("itemId", selectedSku.itemId);
            item.put("skuId", selectedSku.skuId);
        }
        // Put after the copy, so it replaces any "quantity" entry that came from
        // addToCartParameters.
        item.put("quantity", detailStatus.getQuantity());
        addItems.add(item);
        // addItems is stored as a JSON string, not as a nested array.
        result.put("addItems", addItems.toJSONString());
        String actionFrom = params.get("actionFrom");
        // Falls back to "LIVE" only when actionFrom is empty and fromPage is the fans-room value.
        // Otherwise the parameter is passed through as is, possibly null.
        result.put("actionFrom", TextUtils.isEmpty(actionFrom) && TextUtils.equals(fromPage, "lazlive_fans_room")
                ? "LIVE" : actionFrom);
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onBottomBarClick(@NonNull String actionCode, String actionLink, JSONObject params) {
        // Only the action code is passed on. The presenter decides what the button does, and
        // actionLink and params are not used.
        bottomBarPresenter.handleAction(actionCode);
    }
    /**
     * Hides the loading overlay, shows the error text when there is any, and asks the presenter to
     * reset its selection logic.
     */
    public void onChangeItemIdFailed(String errorMsg) {
        toggleLoading(false);
        if (!TextUtils.isEmpty(errorMsg)) {
            snack(errorMsg).show();
        }
        if (skuPresenter != null) {
            skuPresenter.resetLogic();
        }
    }

    @Override
    public void onCloseClick() {
        onCloseAction();
    }

    @Override
    public void onConfirm(String skuId, String itemId, long quantity, String action) {
        utTracking(skuId, itemId, quantity, action);
        if (getContext() != null) {
            Intent intent = new Intent();
            intent.setAction(JsonFieldReader.concat("SKU_PANEL_CONFIRM", taskId));
            intent.putExtra("itemId", itemId);
            intent.putExtra("skuId", skuId);
            intent.putExtra("quantity", quantity);
            intent.putExtra("action", action);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Builds a short Snackbar but does not show it, so the caller must call show(). The normal
     * path hides the stock text and action and adds a centered custom box: 240dp wide, at least
     * 84dp tall, 15dp padding, 13sp white text up to 175dp high. If anything throws, it logs the
     * error and builds a standard Snackbar with the message in the stock text, at most 3 lines at
     * 12sp.
     */
    public Snackbar snack(String message) {

        View container = toastSnackbarContainer;

        Snackbar snackbar;

        try {

            Context context = container.getContext();

            // The text is left empty because the message goes into the custom TextView added
            // below.
            snackbar = Snackbar.make(container, "", Snackbar.LENGTH_SHORT);

            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();

            snackbarLayout.setPadding(0, 0, 0, 0);


            TextView snackbarTextView = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);

            TextView actionTextView = (TextView) snackbarLayout.findViewById(R.id.snackbar_action);

            actionTextView.setVisibility(View.GONE);

            snackbarTextView.setVisibility(View.INVISIBLE);

            TextView textView = new TextView(context);

            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            textView.setLayoutParams(textLayoutParams);

            textView.setText(message);

            textView.setTextColor(Color.WHITE);

            textView.setEllipsize(TextUtils.TruncateAt.END);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.spToPx(textView.getContext(), 13));

            textView.setMaxHeight(DimenUtils.dpToPx(context, 175));

            textView.setIncludeFontPadding(false);

            textView.setGravity(Gravity.CENTER);

            RelativeLayout relativeLayout = new RelativeLayout(context);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtils.dpToPx(context, 240), ViewGroup.LayoutParams.WRAP_CONTENT);

            relativeLayout.setMinimumHeight(DimenUtils.dpToPx(context, 84));

            int padding = DimenUtils.dpToPx(context, 15);

            relativeLayout.setPadding(padding, padding, padding, padding);

            relativeLayout.setLayoutParams(params);

            relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.pdp_bm_toast_bg));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );

            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            relativeLayout.addView(textView, layoutParams);

            snackbarLayout.addView(relativeLayout);

            // Makes the Snackbar's own background transparent so that only the pdp_bm_toast_bg
            // drawable of the custom box shows.
            snackbarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));

        } catch (Exception exception) {
            AppLogger.error("SnackbarUtils", UtTrackHelper.startBuilder("SnackbarUtils").append(exception
                    .toString()).toString());

            Context context = container.getContext();

            // The fallback puts the message into the stock text view and restyles both the text
            // and the action.
            snackbar = Snackbar.make(container, message, Snackbar.LENGTH_SHORT);

            Snackbar.SnackbarLayout view = (Snackbar.SnackbarLayout) snackbar.getView();

            int leftRightPadding = DimenUtils.dpToPx(context, 12);

            view.setPadding(leftRightPadding, view.getPaddingTop(), leftRightPadding, view.getPaddingBottom());

            TextView textView = (TextView) view.findViewById(R.id.snackbar_text);

            TextView textAction = (TextView) view.findViewById(R.id.snackbar_action);

            textView.setTextColor(Color.WHITE);

            textView.setMaxLines(3);

            textView.setEllipsize(TextUtils.TruncateAt.END);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.spToPx(textView.getContext(), 12));

            textAction.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.pdp_snack_bar_action_text_color, null));

            textAction.setTypeface(FontHelper.getCurrentTypeface(context, FontHelper.STYLE_SEMI_BOLD_ITALIC));

            textAction.setAllCaps(false);

            textAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.spToPx(textAction.getContext(), 12));

            textAction.setBackground(null);

            view.setBackgroundColor(ContextCompat.getColor(context, R.color.pdp_snackbar_background));
        }

        return snackbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment came from newInstance. With a null or empty params map it dismisses
        // at once and returns before the presenters are created, which is why later callbacks
        // check them for null.
        params = (HashMap<String, String>) getArguments().getSerializable("params");
        utParams = (HashMap<String, String>) getArguments().getSerializable("ut_params");

        if (CollectionUtils2.isMapEmpty(params)) {
            dismissAllowingStateLoss();
            return;
        }

        taskId = params.get("taskId");
        scene = params.get("scene");
        fromPage = params.get("from");

        // The fragment is passed in two roles plus the host activity, and both presenters attach
        // this fragment as their view.
        bottomBarPresenter = new BottomBarPresenter(this, this, getActivity());
        bottomBarPresenter.attachView(this);

        skuPresenter = new SkuPresenter(this);
        skuPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.sku_panel_popup_sku_sdk, container, false);

        snackbarContainer = root.findViewById(R.id.snackbar_container);

        toastSnackbarContainer = root.findViewById(R.id.toast_snackbar_container);

        infoHeader = (SkuHeaderView) root.findViewById(R.id.sku_header);
        // The header reports image clicks to this fragment, which routes them to
        // onProductImageClick.
        infoHeader.setCallback(this);

        StateView stateView = root.findViewById(R.id.sku_panel_loading_view);
        // Wraps the loading/error view and uses this fragment as the retry callback, leading to
        // onRetryClick.
        mStateView = new StateViewController(stateView, this);

        infoContainer = (LinearLayout) root.findViewById(R.id.sku_info_container);
        bottomBarLayout = (FrameLayout) root.findViewById(R.id.bottom_bar_layout);
        dividerHeader = root.findViewById(R.id.divider_header);

        loadingView = (SkuLoadingView) root.findViewById(R.id.loading_view);

        buttonClose = root.findViewById(R.id.button_close);

        return root;
    }

    @Override
    public void onDestroyView() {
        if (bottomBarPresenter != null) {
            bottomBarPresenter.detachView();
        }

        if (skuPresenter != null) {
            skuPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!isConfirmAction && getContext() != null) {
            Intent intent = new Intent();
            intent.setAction(JsonFieldReader.concat("SKU_PANEL_POP_CANCEL", taskId));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onItemIdChanged(SkuInfoModel skuInfoModel) {
        if (skuInfoModel != null && mSkuPanelDataSource != null && !CollectionUtils2.isMapEmpty(params)) {
            params.putAll(skuInfoModel.getAddToCartParameters());
            mSkuPanelDataSource.requestSkuPanel(params, false);
        }
    }

    @Override
    public void onLoadSuccess(DetailStatus detailStatus) {
        //拉取完整sku信息成功
        if (getActivity() != null && !getActivity().isFinishing()) {
            mStateView.showState(IStatesView.ViewState.NORMAL);
            if (bottomBarPresenter != null) {
                bottomBarPresenter.setDetailStatus(detailStatus);
            }
            if (skuPresenter != null) {
                skuPresenter.bindDetailStatus(detailStatus);
            }
            // In the switchSku scene, an out-of-stock current SKU sends a prompt-exposure hit. The
            // content and device keys it adds stay in params and go out with later requests.
            if (skuPresenter.isCurrentSkuOutOfStock() && TextUtils.equals(scene, "switchSku")) {
                //PleaseSelectothersku
                String spmSingleprompt = SkuSpmUtils.getSkuPropSpm("PleaseSelectothersku");
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put("content", "PleaseSelectothersku");
                params.put("device", "native_app");
                SkuUtTracker.sendSpmHit("cart", "/Lazadacheckout.cartpage.Singleprompt", spmSingleprompt, params);
            }

        }
    }

    @Override
    public void onParseSuccess(DetailStatus detailStatus) {
        //解析完整sku成功
        if (getActivity() != null && !getActivity().isFinishing()) {
            mStateView.showState(IStatesView.ViewState.NORMAL);
            if (bottomBarPresenter != null) {
                bottomBarPresenter.setDetailStatus(detailStatus);
            }
            if (skuPresenter != null) {
                skuPresenter.updateDetailStatus(detailStatus);
            }
        }
    }

    @Override
    public void onProductImageClick(String images) {
        skuPresenter.previewGalleryImages();
    }

    @Override
    public void onQuantityAddClicked() {
    }

    @Override
    public void onQuantityChanged(long component) {
        DetailStatus detailStatus = skuPresenter.getDetailStatus();
        if (detailStatus != null) {
            detailStatus.setQuantity(component);
        }
    }

    @Override
    public void onQuantityChanged(long oldQuantity, long newQuantity) {
        if (skuPresenter != null) {
            skuPresenter.handleQuantityChanged(newQuantity);
        }
    }

    @Override
    public void onQuantityRemoveClicked() {
    }

    @Override
    public void onResponseError(String errorCode, String errorMsg) {
        mStateView.showState(IStatesView.ViewState.ERROR);
    }

    @Override
    public void onResume() {
        setupWindow();
        super.onResume();
    }

    @Override
    public void onRetryClick() {
        mStateView.showState(IStatesView.ViewState.LOADING_PROGRESS);
        mSkuPanelDataSource.requestSkuPanel(params, true);
    }

    @Override
    public void onSkuIdChanged(SkuInfoModel skuInfoModel) {
        DetailStatus detailStatus = skuPresenter.getDetailStatus();
        if (detailStatus != null && skuInfoModel != null) {
            detailStatus.setSelectedSkuInfo(skuInfoModel);
            if (mSkuPanelDataSource != null) {
                mSkuPanelDataSource.selectSku(detailStatus, skuInfoModel.skuId);
            }
        }
    }

    @Override
    public void onSkuImageChanged(String coverImage) {

    }

    @Override
    public void onSkuNotSelected(SkuModel mSkuModel, String msg) {
        String tipMsg = getContext().getString(R.string.pdp_static_cart_choose_options);
        snack(tipMsg).show();
    }

    @Override
    public void onSkuTitleChanged(String itemTitle) {

    }

    @Override
    public void onToggleLoading(boolean isShow) {
        toggleLoading(isShow);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (buttonClose != null) {
            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseAction();
                }
            });
        }
        mSkuPanelDataSource = new SkuDataManager(this);
        mStateView.showState(IStatesView.ViewState.LOADING_PROGRESS);
        mSkuPanelDataSource.requestSkuPanel(params, true);
    }

    @Override
    public void previewSkuImages(List<String> previewImages, String currentImage) {
        if (bottomBarPresenter.isGroupBuyAvailable()) {
            return;
        }
    }

    @Override
    public void showAddToCartResult(boolean isSuccess, String msgInfo) {
        if (!isSuccess) {
            snack(msgInfo).show();
        }
        //根据isSuccess的状态值 发送广播给activity
        if (getContext() != null) {
            Intent intent = new Intent();
            intent.setAction(JsonFieldReader.concat("SKU_PANEL_ADDTOCART_RESULT", taskId));
            intent.putExtra("isSuccessful", isSuccess);
            intent.putExtra("msgInfo", msgInfo);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void showLoading(boolean isCancelable) {
        if (!isCancelable) {
            toggleLoading(true);
        }
    }

    @Override
    public void toggleContent(boolean isShow) {
        showSkuPage(isShow);
    }

    @Override
    public void toggleLoading(boolean isShow) {
        loadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateArEntrance(ARMakeupModel arMakeupModel) {
        if (infoContainer == null || infoContainer.getChildCount() <= 0) {
            return;
        }
        int childCount = infoContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = infoContainer.getChildAt(index);
            if (childView instanceof SkuColorPropertyView) {
                SkuColorPropertyView colorPropertyView = (SkuColorPropertyView) childView;
                colorPropertyView.bindArMakeup(arMakeupModel);
            }
        }
    }

    @Override
    public void updateBottomBar(SkuComponentsModel skuComponentsModel) {
        ViewGroup.LayoutParams layoutParams = bottomBarLayout.getLayoutParams();
        bottomBarLayout.setLayoutParams(layoutParams);
        bottomBarLayout.requestLayout();
        BottomBarContainer bottomBarContainer = new BottomBarContainer(getContext(), bottomBarLayout);
        bottomBar = bottomBarContainer.getBottomBar();
        bottomBar.setInSkuPage(true);
        bottomBar.setOnBottomBarClickListener(this);
        bottomBar.setSkuComponents(skuComponentsModel);
    }
    @Override
    public void updateHeader(SkuInfoModel skuInfoModel) {
        ChameleonDimens.init(getContext());
        //图片
        infoHeader.setImage(skuInfoModel.image);
        infoHeader.bindSkuInfo(skuInfoModel);
        infoHeader.setCampaignPriceLogo(skuInfoModel.campaignPriceLogo);

        //标题
        if (bottomBarPresenter.isGroupBuyAvailable()) {
            infoHeader.hideTitle();
        } else {
            infoHeader.setTitle(skuInfoModel.skuTitle);
        }
    }
    @Override
    public void updatePriceView(SkuModel skuModel) {
        GlobalModel utilModel = skuModel.utils;
        if (utilModel == null) {
            //隐藏价格
            priceView.setVisibility(View.GONE);
            Logger2.logDebug("utils is null,can't get the currency!");
        } else {
            priceView.setCurrency(utilModel.currency);
            priceView.setSkuInfo(skuModel.getSelectedSkuInfo());
            priceView.setQuantity(skuModel.getQuantity());
        }
    }
    @Override
    public void updatePriceViewQuantity(long component) {
        // Updates only the price row's quantity. DetailStatus is updated by onQuantityChanged.
        priceView.setQuantity(component);
    }
    @Override
    public void updateQuantityView(SkuInfoModel skuInfoModel, long component) {
        if (quantityView != null) {
            quantityView.bind(skuInfoModel, component);
            quantityView.setVisibility(TextUtils.equals(scene, "switchSku") ? View.GONE : View.VISIBLE);
        }
    }
    @Override
    public void updateSkuImage(String imageUrl) {
        infoHeader.setImage(imageUrl);
    }
    @Override
    public void updateSkuTitle(String itemTitle) {
        if (bottomBarPresenter.isGroupBuyAvailable()) {
            infoHeader.hideTitle();
        } else {
            infoHeader.setTitle(itemTitle);
        }
    }
}
