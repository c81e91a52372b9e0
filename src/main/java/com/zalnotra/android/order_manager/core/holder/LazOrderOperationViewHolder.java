/*
 * Renders the action row at the bottom of an order card: an optional pre-order title and payment
 * note, up to two inline operation buttons taken from the end of the component's operation list, a
 * reverse button when the component's Reversible allows it, and a more icon that opens a popup
 * menu with the remaining operations. onBindData builds the buttons and attaches benefit popovers
 * keyed by order id and operation type. dismissPopups, onRecycle and two event-center handlers
 * registered in initView take those popovers down and bring them back. Button and menu clicks go
 * to the static handleOperationClick. It posts tracking events and, by operation type, shows a
 * template dialog, starts an add-to-cart or recalculation request, or routes to the operation link
 * through handleOperationLink and openOperationTarget.
 */
package com.zalnotra.android.order_manager.core.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.jsbridge.api.c_2;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.preference.f_2;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.chameleon.event.DXAriseShowPopViewEventHandler;
import com.zalnotra.android.design.button.LazStateButton;
import com.zalnotra.android.order_manager.core.component.biz.LazOrderOperationComponent;
import com.zalnotra.android.order_manager.core.component.entity.OrderOperation;
import com.zalnotra.android.order_manager.core.component.entity.Reversible;
import com.zalnotra.android.order_manager.core.contract.ReversibleActionHelper;
import com.zalnotra.android.order_manager.core.dinamic.engine.OrderDinamicEngine;
import com.zalnotra.android.order_manager.core.engine.OrderTradeEngine;
import com.zalnotra.android.order_manager.core.event.OMMonitorEvents;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zalnotra.android.order_manager.core.panel.popmenu.SimpleStringAdapter;
import com.zalnotra.android.order_manager.core.router.LazOMRouter;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.core.ultron.LazOMMtopListener;
import com.zalnotra.android.order_manager.core.ultron.OrderUltronEngine;
import com.zalnotra.android.order_manager.orderlist.ILazOMListPage;
import com.zalnotra.android.order_manager.widget.BottomDividerDecoration;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.track.TrackEvent;
import com.zalnotra.android.trade.kit.event.EventResult;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * View holder for LazOrderOperationComponent that also listens for clicks on its more icon, so
 * onClick only reacts to that view's id; the operation and reverse buttons get their own anonymous
 * listeners.
 */
public final class LazOrderOperationViewHolder extends LazOrderBaseHolder<View, LazOrderOperationComponent> implements View.OnClickListener{
    /**
     * Shared factory that the trade kit's adapter uses to build a holder for each
     * LazOrderOperationComponent row, passing the component class so the base holder can bind that
     * type.
     */
    public static final ViewHolderFactory<View, LazOrderOperationComponent, LazOrderOperationViewHolder> FACTORY = new ViewHolderFactory<View, LazOrderOperationComponent, LazOrderOperationViewHolder>() {
        @Override
        public LazOrderOperationViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new LazOrderOperationViewHolder(context, engine, LazOrderOperationComponent.class);
        }
    };

    /**
     * Number of inline button slots, shared by onBindData and onClick so both agree on which
     * operations go inline and which go to the menu; a valid reverse button takes one of these
     * slots.
     */
    private int maxVisibleButtons = 2;
    private LinearLayout preOrderLayout;
    private FontTextView preOrderTitleView;
    private FontTextView preOrderDescView;
    private TUrlImageView moreBtnView;
    private FlexboxLayout btnContainerLayout;
    private LinearLayout btnContainerWrap;
    /**
     * Last popup menu opened by onClick; it is only stored here and is replaced on every tap of
     * the more icon.
     */
    PopupWindow popupWindow;
    /**
     * Keys of the benefit popovers this holder has shown, in the form "<component id>@<operation
     * type>"; a copy-on-write list, so dismissPopups can iterate while other code adds keys
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<String> popupKeys = new CopyOnWriteArrayList<>();
    /**
     * Parent passed to createView; onBindData checks whether it is a RecyclerView to give popovers
     * a top dismiss line.
     */
    private ViewGroup parentView;
    /**
     * Set when the first event-center handler dismissed popovers, so the second handler knows a
     * rebind is needed to show them again.
     */
    private boolean pendingRefresh;

    public LazOrderOperationViewHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends LazOrderOperationComponent> dataCls) {
        super(context, engine, dataCls);
    }

    /**
     * Closes every popover recorded in popupKeys and empties the list; called before each rebind,
     * on recycle and from the first event handler, so a popover never outlives the buttons it was
     * anchored to.
     */
    private void dismissPopups() {
        if (popupKeys == null || popupKeys.isEmpty()) {
            return;
        }
        // The copy-on-write iterator walks a snapshot, so keys added during the loop are not
        // dismissed here but are still removed by the clear below.
        Iterator<String> iterator = popupKeys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            DXAriseShowPopViewEventHandler.dismissPopup(key, null);
        }
        // Clearing after dismissal keeps a later call from dismissing the same keys again and lets
        // the event handler use an empty list to mean nothing is shown.
        popupKeys.clear();
    }

    /**
     * Inflates the row without attaching it to the parent (the adapter does that) and remembers
     * the parent for the popover dismiss line.
     */
    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        this.parentView = parent;
        return inflater.inflate(R.layout.laz_om_component_order_operation, parent, false);
    }

    /**
     * Rebuilds the whole row on each bind: header texts, inline buttons, optional reverse button,
     * benefit popovers and exposure tracking. Also called from the second event handler to restore
     * popovers, so it must stay safe to run repeatedly on the same data.
     */
    @Override
    protected final void onBindData(LazOrderOperationComponent data) {
        // A null component hides the entire holder; nothing else is touched, so old buttons stay
        // in the container but are not visible.
        if (data == null) {
            setHolderVisible(false);
            return;
        }
        // The pre-order header is only shown outside the "order_details" page; on that page the
        // layout is always gone.
        if (!"order_details".equals(getTrackInfo())) {
            if (!TextUtils.isEmpty(data.getTitle())) {
                preOrderTitleView.setText(data.getTitle());
                preOrderTitleView.setVisibility(View.VISIBLE);
            } else {
                preOrderTitleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getPaymentDesc())) {
                preOrderDescView.setText(data.getPaymentDesc());
                preOrderDescView.setVisibility(View.VISIBLE);
            } else {
                preOrderDescView.setVisibility(View.GONE);
            }
            // The header container is visible when at least one of its two texts is; e.g. a title
            // with an empty payment note shows the container with only the title.
            if (preOrderTitleView.getVisibility() == View.VISIBLE || preOrderDescView.getVisibility() == View.VISIBLE) {
                preOrderLayout.setVisibility(View.VISIBLE);
            } else {
                preOrderLayout.setVisibility(View.GONE);
            }
        } else {
            // On the order-details page the header is hidden regardless of the title and payment
            // note.
            preOrderLayout.setVisibility(View.GONE);
        }
        // Old popovers are closed before the buttons they point at are removed, so none stay
        // anchored to detached views.
        dismissPopups();
        // Buttons are rebuilt from scratch each time; without this a rebind would append a second
        // set.
        btnContainerLayout.removeAllViews();
        if (data.getButtonCount() > 0) {
            // The more icon depends on getButtonCount rather than on the size of the operation
            // list, so the two counts must agree for the menu to match what is hidden.
            if (data.getButtonCount() > maxVisibleButtons) {
                moreBtnView.setVisibility(View.VISIBLE);
                ViewUtils2.setNoRippleForeground(moreBtnView, true);
            } else {
                moreBtnView.setVisibility(View.GONE);
            }

            // The reverse button is only built when the Reversible has a description, its status
            // equals "enable" and isAction is true; onClick repeats exactly these checks so its
            // menu split matches this one.
            LazStateButton reverseBtn = null;
            if (data.getReversible() != null && !TextUtils.isEmpty(data.getReversible().getDesc())
                && TextUtils.equals(data.getReversible().getStatus(), "enable")
                && data.getReversible().isAction()) {
                int width = ScreenUtils2.adaptWidthPx(context, 138f);
                reverseBtn = new LazStateButton(context, ScreenUtils2.adaptWidthPx(context, 138f));
                reverseBtn.setText(data.getReversible().getDesc());
                reverseBtn.setSizeMode("medium");
                reverseBtn.setType("tertiary");
                // The Reversible is stored as the tag so the click listener reads it back at click
                // time instead of capturing the component.
                reverseBtn.setTag(data.getReversible());
                reverseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof Reversible) {
                            handleReverseClick(LazOrderOperationViewHolder.this, v, (Reversible) v.getTag());
                        }
                    }
                });
            }

            // Inline slots left for operation buttons: 2 without a reverse button, 1 with one;
            // clamped at 0 in case the slot count is ever smaller than one.
            int start = maxVisibleButtons;
            if (reverseBtn != null) {
                start --;
            }
            if (start < 0) {
                start = 0;
            }
            // Operations are only laid out when c_2.c accepts the list; otherwise only the reverse
            // button, if any, is added below.
            if (c_2.c(data.getOrderOperations())) {
                // Turns the slot count into the first list index shown inline, so inline buttons
                // come from the end of the list. Example: 5 operations and 2 slots give start 3,
                // so indices 4 and 3 become buttons; with a reverse button start is 4 and only
                // index 4 shows. A list shorter than the slots clamps to 0 and shows every entry.
                start = data.getOrderOperations().size() - start;
                if (start < 0) {
                    start = 0;
                }
                // Counts the buttons added so far; 0 is the rightmost one
                int idx = -1;
                // Walks from the last operation backwards; each button is inserted at position 0,
                // so index 4 added first ends up rightmost and index 3 sits to its left, keeping
                // list order left to right.
                for (int i=data.getOrderOperations().size()-1; i>=start; i--) {
                    OrderOperation operation = data.getOrderOperations().get(i);

                    // Null entries and entries with empty button text still use a slot but add no
                    // button, so fewer buttons than slots can appear.
                    if (operation != null && !TextUtils.isEmpty(operation.getBtn())) {
                        idx++;
                        int width = ScreenUtils2.adaptWidthPx(context, 138f);
                        LazStateButton button = new LazStateButton(context, ScreenUtils2.adaptWidthPx(context, 138f));
                        button.setText(operation.getBtn());
                        button.setSizeMode("medium");
                        // Maps the server UI type to a button style: "disable" to dimmed,
                        // "primary" to primary, "normal" to secondary and anything else, including
                        // null, to tertiary.
                        if ("disable".equals(operation.getBtnUIType())) {
                            button.setType("dimmed");
                        } else if ("primary".equals(operation.getBtnUIType())) {
                            button.setType("primary");
                        } else if ("normal".equals(operation.getBtnUIType())) {
                            button.setType("secondary");
                        } else {
                            button.setType("tertiary");
                        }
                        // A "PRE_SALE" operation overrides the style chosen above with the primary
                        // type plus the pre-sale look.
                        if ("PRE_SALE".equals(operation.getType())) {
                            button.setType("primary");
                            button.setPresale();
                        }

                        // The operation is kept as the tag and the listener reads the holder's
                        // current data when clicked, so a later rebind with new data is used.
                        button.setTag(operation);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getTag() instanceof OrderOperation) {
                                    handleOperationClick(v,
                                        LazOrderOperationViewHolder.this.data,
                                        (OrderOperation) v.getTag(), engine, getTrackInfo());
                                }
                            }
                        });
                        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = (int)context.getResources().getDimension(R.dimen.padding_inside_element_horizontally_medium);
                        // Inserted at index 0 so the next, lower-indexed operation lands to the
                        // left of this one.
                        btnContainerLayout.addView(button, 0,layoutParams);
                        // Component id used to build the popover key below; duplicate operation
                        // types in one component produce duplicate keys.
                        String currentUserId = data.getId();
                        // Benefit popovers need a chameleon template, so they are only attempted
                        // with a DinamicTradeEngine, an operation that carries a benefit point and
                        // a template that could be fetched.
                        if (engine instanceof DinamicTradeEngine) {
                            JSON benefitPointJson = operation.getBenefitPoint();
                            Chameleon chameleon = ((DinamicTradeEngine) engine).getChameleon();
                            if (benefitPointJson != null && chameleon != null) {
                                // Looks up the review popover template in the chameleon domain; a
                                // null template means no popover and no key is recorded.
                                CMLTemplateLocator locator = new CMLTemplateLocator(chameleon.getDomainName(),
                                    "arise_order_biz_op_review_popover");
                                CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
                                CMLTemplate template = chameleon.fetchTemplate(requester);
                                if (template != null) {
                                    JSONObject templateInfoJson = new JSONObject();
                                    templateInfoJson.put("url", template.url);
                                    templateInfoJson.put("name", template.name);
                                    templateInfoJson.put("version", template.version);

                                    JSONObject popViewConfigJson = new JSONObject();
                                    popViewConfigJson.put("pop_view_identifier", "arise_order_biz_op_review_popover");
                                    popViewConfigJson.put("location_relative_to_base_view", "true");
                                    // The popover is told to close when the button it is attached
                                    // to disappears, in addition to the explicit dismissals in
                                    // this class.
                                    popViewConfigJson.put("dismissBehavior", "dismissOnBaseViewDisappear");

                                    // Inside a list, the list's top screen Y is passed as a
                                    // dismiss line so the popover closes once it scrolls to or
                                    // above the list's top edge.
                                    if (parentView instanceof RecyclerView) {
                                        int[] location = new int[2];
                                        parentView.getLocationOnScreen(location);
                                        popViewConfigJson.put("dismissLessThanOrEqualY", location[1]);
                                    }
                                    // Key shared by the popup call and popupKeys, e.g. component
                                    // id "123" and type "REVIEW" give "123@REVIEW".
                                    String popupUserId = currentUserId + "@" + operation.getType();
                                    // The benefit point is copied by serialising and reparsing it,
                                    // so the fields added below do not change the operation's own
                                    // JSON.
                                    JSONObject pointJson = JSON.parseObject(benefitPointJson.toJSONString());
                                    pointJson.put("userId", popupUserId);
                                    pointJson.put("location_to_base_view_offset", 0);
                                    // idx 0 is the rightmost button, so its popover aligns to the
                                    // right edge to stay on screen; every other button's popover
                                    // aligns left.
                                    String location = idx == 0 ? "top_match_right" : "top_match_left";
                                    popViewConfigJson.put("location_to_base_view", location);
                                    pointJson.put("location_to_base_view", location);
                                    pointJson.put("base_view_width", 140);

                                    DXAriseShowPopViewEventHandler.showPopup(context, chameleon, button, pointJson,
                                        popViewConfigJson, templateInfoJson, popupUserId);
                                    // Recorded only after showPopup is called, so dismissPopups
                                    // knows what to close on the next bind, recycle or event.
                                    popupKeys.add(popupUserId);
                                }
                            }
                        }
                    }
                }
            }

            // The reverse button is inserted last at position 0, which makes it the leftmost item
            // in the row, after all operation buttons.
            if (reverseBtn != null) {
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int)context.getResources().getDimension(R.dimen.laz_ui_adapt_12dp);
                // Uses a 12dp adapted right margin, unlike the operation buttons, which use the
                // medium horizontal inside-element padding.
                btnContainerLayout.addView(reverseBtn, 0, layoutParams);
                // Posts tracking event 95023 with type "REVERSE" whenever the reverse button is
                // shown; skipped when the holder has no event center.
                if (eventCenter != null) {
                    HashMap param = android.taobao.windvane.jsbridge.k_2.b("type", "REVERSE");
                    eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(),
                        95023).setPageName(getTrackInfo()).addParams(param).build());
                }
            }

            // Exposure tracking covers every non-null operation in the list, including those only
            // reachable through the more menu, not just the inline buttons.
            if (eventCenter != null && c_2.c(data.getOrderOperations())) {
                HashMap<String, String> param = new HashMap<>();
                // The "tab" parameter is only added on list pages that expose tab info; the same
                // map is then reused for every operation with its "type" value replaced each pass.
                if (engine != null && engine.getTradePage() != null && engine.getTradePage() instanceof ILazOMListPage
                    && ((ILazOMListPage)engine.getTradePage()).getTabInfo() != null) {
                    param.put("tab", ((ILazOMListPage)engine.getTradePage()).getTabInfo().id);
                }
                // Each operation posts event 95023, and some types post one extra event: BUY_AGAIN
                // 95006, REVIEW 95007, VIEW_CODE 95008 and CHANGE_ADDRESS 95009 under the holder's
                // page key, CONFIRM_ORDER 95021 and ORDER_DETAIL 95026 under the monitor page key.
                for (OrderOperation operation : data.getOrderOperations()) {
                    if (operation != null) {
                        param.put("type", operation.getType());
                        eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(),
                            95023).setPageName(getTrackInfo()).addParams(param).build());
                        if ("BUY_AGAIN".equals(operation.getType())) {
                            eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(),
                                95006).setPageName(getTrackInfo()).addParams(param).build());
                        } else if ("REVIEW".equals(operation.getType())) {
                            eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(),
                                95007).setPageName(getTrackInfo()).addParams(param).build());
                        } else if ("VIEW_CODE".equals(operation.getType())) {
                            eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(),
                                95008).setPageName(getTrackInfo()).addParams(param).build());
                        } else if ("CHANGE_ADDRESS".equals(operation.getType())) {
                            eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(),
                                95009).setPageName(getTrackInfo()).addParams(param).build());
                        } else if ("CONFIRM_ORDER".equals(operation.getType())) {
                            eventCenter.postQueued(TrackEvent.Builder.create(OMMonitorEvents.PAGE_TRACK_KEY,
                                95021).setPageName(getTrackInfo()).addParams(param).build());
                        } else if ("ORDER_DETAIL".equals(operation.getType())) {
                            eventCenter.postQueued(TrackEvent.Builder.create(OMMonitorEvents.PAGE_TRACK_KEY,
                                95026).setPageName(getTrackInfo()).addParams(param).build());
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds child views, sets top and bottom padding by page, and registers two event-center
     * handlers that take popovers down and bring them back around an event pair.
     */
    @Override
    protected final void initView(@NonNull View view) {
        preOrderLayout = view.findViewById(R.id.pre_order_layout);
        preOrderTitleView = view.findViewById(R.id.pre_order_title_view);
        preOrderDescView = view.findViewById(R.id.pre_order_desc_view);
        moreBtnView = view.findViewById(R.id.more_btn_view);
        btnContainerLayout = view.findViewById(R.id.btn_container_layout);
        moreBtnView.setOnClickListener(this);
        btnContainerWrap = view.findViewById(R.id.btn_container_wrap);
        // On the order-list page the button area gets 6 adapted px on top and 18 below; on other
        // pages 18 on both sides.
        if ("order_list".equals(OrderTrackHelper.getOrderListPage(engine))) {
            btnContainerWrap.setPadding(0, ScreenUtils2.adaptWidthPx(context, 6f), 0,
                ScreenUtils2.adaptWidthPx(context, 18f));
        } else {
            btnContainerWrap.setPadding(0, ScreenUtils2.adaptWidthPx(context, 18f), 0,
                ScreenUtils2.adaptWidthPx(context, 18f));
        }
        // When the event keyed by c_2.c arrives while popovers are showing, they are closed and
        // pendingRefresh is set so the paired handler can restore them.
        engine.getEventCenter().subscribe(c_2.c, new AbsNetworkEventHandler(engine) {
            @Override
            protected EventResult doHandle(LazEvent event) {
                // With nothing shown the flag stays unchanged, so the paired handler does not
                // rebind needlessly.
                if (!popupKeys.isEmpty()) {
                    pendingRefresh = true;
                    dismissPopups();
                }
                return EventResult.HANDLED;
            }
        });
        // When the event keyed by c_2.d arrives after popovers were taken down, the holder rebinds
        // its current data, which rebuilds the buttons and shows the popovers again.
        engine.getEventCenter().subscribe(c_2.d, new AbsNetworkEventHandler(engine) {
            @Override
            protected EventResult doHandle(LazEvent event) {
                // Rebind to bring back the popovers dismissed earlier
                if (pendingRefresh) {
                    if (data != null) {
                        pendingRefresh = false;
                        onBindData(data);
                    }
                }
                return EventResult.HANDLED;
            }
        });
    }

    /**
     * Closes this row's popovers when the adapter recycles the holder, since they are anchored to
     * buttons that will be rebuilt for other data.
     */
    @Override
    protected final void onRecycle() {
        dismissPopups();
    }

    /**
     * Entry point for an operation tap, used by inline buttons and by the menu's click listener.
     * It needs an OrderDinamicEngine with an event center, posts click event 95024, then branches
     * on the operation type. Branches that set id fall through to one last tracking post; branches
     * that return skip it.
     */
    public static void handleOperationClick(View operationView, LazOrderOperationComponent dataObj, OrderOperation operation, LazTradeEngine engine, String trackInfo) {
        // Nothing happens, not even tracking, without both the component and the operation.
        if (dataObj == null || operation == null) {
            return;
        }
        // Checks the engine type here, so every later cast to OrderDinamicEngine is valid; the
        // OrderTradeEngine casts are guarded by their own checks.
        if (engine == null || !(engine instanceof OrderDinamicEngine) || engine.getEventCenter() == null) {
            return;
        }
        // A server-supplied toast is shown before any branch runs, whatever the operation type.
        if (!TextUtils.isEmpty(operation.getToastContent())) {
            ErrorToastHelper.showToast(engine.getContext(), operation.getToastType(), 0, operation.getToastContent());
        }
        // Carries the operation type and, on list pages with tab info, the tab id; used for click
        // event 95024 and for the ORDER_DETAIL and REVIEW events below.
        HashMap<String, String> param = new HashMap<>();
        param.put("type", operation.getType());
        if (engine.getTradePage() != null && engine.getTradePage() instanceof ILazOMListPage
            && ((ILazOMListPage)engine.getTradePage()).getTabInfo() != null) {
            param.put("tab", ((ILazOMListPage)engine.getTradePage()).getTabInfo().id);
        }
        // Every tap that gets past the guards posts 95024 first, before any dialog, request or
        // navigation.
        engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(),
            95024).setPageName(trackInfo).addParams(param).build());
        // Tracking id posted at the end; only the BUY_AGAIN, VIEW_CODE, REQUEST_INVOICE and
        // CONFIRM_ORDER branches set it, all others return first.
        int id;
        // BUY_AGAIN adds the order's lines to the cart; the AddToCartListener takes the result,
        // while loading shows on the fragment until then.
        if ("BUY_AGAIN".equals(operation.getType())) {
            // Without order line ids the method returns before the request and before the 95011
            // event.
            if (dataObj.getOrderLineIdsArray() == null) {
                return;
            }
            // The request only starts on an OrderTradeEngine whose page is an OrderTradeFragment;
            // otherwise only event 95011 is posted.
            if (engine instanceof OrderTradeEngine && engine.getTradePage() instanceof OrderTradeFragment) {
                ((OrderTradeFragment)engine.getTradePage()).showLoading();
                OrderDinamicEngine finalEngine = (OrderDinamicEngine) engine;
                engine.getUltron(OrderUltronEngine.class).addOrderLinesToCart(dataObj.getOrderId(),
                    dataObj.getOrderLineIdsArray(), new AddToCartListener(finalEngine, engine,
                        operationView, trackInfo, operation));
            }
            id = 95011;
        } else if ("VIEW_CODE".equals(operation.getType())) {
            // VIEW_CODE shows the pick-up code as a bottom dialog when the engine's context is an
            // Activity and pick-up data exists; event 95012 is posted in every case.
            if (engine.getContext() instanceof Activity && engine instanceof OrderTradeEngine) {
                if (operation.getPickUpInStoreField() != null) {
                    // The template name and biz code are the same string, which the chameleon
                    // dialog uses to find its template.
                    DialogTemplateParams params = new DialogTemplateParams("arise_order_biz_op_check_code_dialog");
                    params.setBizCode("arise_order_biz_op_check_code_dialog");
                    JSONObject jsonObject = k_2.a("position", "bottom");
                    jsonObject.put("cancelable", true);
                    jsonObject.put("useDefaultEdge", false);
                    params.setConfig(jsonObject);
                    // The pick-up field is converted to JSON by serialising and reparsing it,
                    // since extra data must be a JSONObject.
                    params.setExtraData(JSON.parseObject(JSON.toJSONString(operation.getPickUpInStoreField())));
                    ((OrderTradeEngine)engine).getChameleon().showDialog(((Activity)engine.getContext()), params);
                }
            }
            // Falls through to the final tracking post with id 95012 and no parameters.
            id = 95012;
        } else if ("REQUEST_INVOICE".equals(operation.getType())) {
            // REQUEST_INVOICE shows the invoice dialog with the order id merged into a copy of the
            // invoice data; event 95013 is posted even when no dialog opens.
            if (engine.getContext() instanceof Activity && engine instanceof OrderTradeEngine) {
                if (operation.getInvoice() != null) {
                    DialogTemplateParams params = new DialogTemplateParams("arise_order_biz_op_request_invoice_dialog");
                    params.setBizCode("arise_order_biz_op_request_invoice_dialog");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("position", "bottom");
                    params.setConfig(jsonObject);
                    JSONObject orderObject = JSON.parseObject(JSON.toJSONString(operation.getInvoice()));
                    orderObject.put("orderId", dataObj.getOrderId());
                    params.setExtraData(orderObject);
                    // The "orderInvoiceStatus" mutable status is cleared before showing the
                    // dialog, so the new dialog does not start from a previous request's state.
                    PaymentFieldUtils.clearMutableStatus(((OrderTradeEngine)engine).getChameleon(), "orderInvoiceStatus");
                    ((OrderTradeEngine)engine).getChameleon().showDialog(((Activity)engine.getContext()), params);
                }
            }
            id = 95013;
        } else if ("CHANGE_METHOD".equals(operation.getType())) {
            // CHANGE_METHOD shows a centred, non-cancelable change-method dialog fed directly with
            // the server's confirm dialog data, then returns without the final tracking post.
            if (engine.getContext() instanceof Activity && engine instanceof OrderTradeEngine) {
                if (operation.getConfirmDialog() != null) {
                    DialogTemplateParams params = new DialogTemplateParams("lazada_om_biz_order_operation_change_method_dialog");
                    params.setBizCode("lazada_om_biz_order_operation_change_method_dialog");
                    JSONObject jsonObject = k_2.a("position", "center");
                    jsonObject.put("cancelable", false);
                    jsonObject.put("useDefaultEdge", false);
                    params.setConfig(jsonObject);
                    // Unlike the COD branch below, the confirm dialog object is passed as is, with
                    // no copy and no added fields.
                    params.setExtraData(operation.getConfirmDialog());
                    ((OrderTradeEngine)engine).getChameleon().showDialog(((Activity)engine.getContext()), params);
                }
            }
            return;
        } else if ("COD_CHANGE_METHOD".equals(operation.getType())) {
            // COD_CHANGE_METHOD reuses the change-method template but adds a client confirm type,
            // so the dialog can tell the COD case apart.
            if (engine.getContext() instanceof Activity && engine instanceof OrderTradeEngine) {
                if (operation.getConfirmDialog() != null) {
                    DialogTemplateParams params = new DialogTemplateParams("lazada_om_biz_order_operation_change_method_dialog");
                    params.setBizCode("lazada_om_biz_order_operation_change_method_dialog");
                    JSONObject jsonObject = k_2.a("position", "center");
                    jsonObject.put("cancelable", false);
                    jsonObject.put("useDefaultEdge", false);
                    params.setConfig(jsonObject);
                    // A serialised copy is used so adding clientConfirmType does not change the
                    // operation's own confirm dialog data.
                    JSONObject orderObject = JSON.parseObject(JSON.toJSONString(operation.getConfirmDialog()));
                    orderObject.put("clientConfirmType", "lazada_om_biz_order_operation_cod_change_method_dialog");
                    params.setExtraData(orderObject);
                    ((OrderTradeEngine)engine).getChameleon().showDialog(((Activity)engine.getContext()), params);
                }
            }
            return;
        } else if ("CONFIRM_ORDER".equals(operation.getType())) {
            // CONFIRM_ORDER seeds chameleon mutable data with each package's selection state
            // before showing the confirm-received dialog; event 95020 is posted even if the
            // context check fails.
            if (engine.getContext() instanceof Activity && engine instanceof OrderTradeEngine) {
                OrderTradeEngine tradeEngine = (OrderTradeEngine) engine;
                // Clears mutable data under the dialog key first, so selections from an earlier
                // dialog do not carry over when a package is missing from the new data.
                tradeEngine.getChameleon().updateMutableData("lazada_om_biz_order_operation_confirm_received_dialog", null);
                HashMap mutableData = new HashMap<>();
                JSONObject mutableSubData = new JSONObject();
                // Only runs the loop when the operation data has a "selectPackage" object with a
                // "packages" value; otherwise the dialog gets an empty selection map.
                if (operation.getData() != null && operation.getData().getJSONObject("selectPackage") != null
                    && f_2.j(operation.getData().getJSONObject("selectPackage"), "packages") != null) {
                    for (int i=0; i<f_2.j(operation.getData().getJSONObject("selectPackage"), "packages").size(); i++) {
                        JSONObject pack = f_2.j(operation.getData().getJSONObject("selectPackage"), "packages").getJSONObject(i);
                        if (pack != null) {
                            mutableSubData.put(f_2.m("packageId", "", pack),
                                f_2.h(pack, "selected"));
                        }
                    }
                }
                // One entry per non-null package, keyed by its "packageId" and valued by its
                // "selected" field, stored under the dialog's name and pushed with an empty key.
                mutableData.put("lazada_om_biz_order_operation_confirm_received_dialog", mutableSubData);
                tradeEngine.getChameleon().updateMutableData("", mutableData);

                DialogTemplateParams params = new DialogTemplateParams("lazada_om_biz_order_operation_confirm_received_dialog");
                params.setBizCode("lazada_om_biz_order_operation_confirm_received_dialog");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("position", "bottom");
                params.setConfig(jsonObject);
                // The dialog gets a serialised copy of the whole operation data, not only the
                // packages.
                params.setExtraData(JSON.parseObject(JSON.toJSONString(operation.getData())));
                tradeEngine.getChameleon().showDialog(((Activity)engine.getContext()), params);
            }
            id = 95020;
        } else if ("REQUEST_SAVE_INVOICE".equals(operation.getType())) {
            // REQUEST_SAVE_INVOICE opens a full body view titled with the invoice title, whose
            // bottom button fires "ConfirmClick"; it returns without the final tracking post.
            if (engine.getContext() instanceof Activity && engine instanceof OrderTradeEngine) {
                if (operation.getInvoice() != null) {
                    DialogTemplateParams params = new DialogTemplateParams("arise_order_biz_op_request_save_invoice_dialog");
                    params.setBizCode("arise_order_biz_op_request_save_invoice_dialog");
                    JSONObject jsonObject = k_2.a("position", "bottom");
                    jsonObject.put("bottomSheet", false);
                    jsonObject.put("useBodyView", true);
                    jsonObject.put("navTitle", operation.getInvoiceTitle());
                    jsonObject.put("bottomText", operation.getInvoiceConfirmTitle());
                    jsonObject.put("bottomEvent", "ConfirmClick");
                    params.setConfig(jsonObject);
                    // The order id is added to a copy of the invoice data, as in REQUEST_INVOICE.
                    JSONObject orderObject = JSON.parseObject(JSON.toJSONString(operation.getInvoice()));
                    orderObject.put("orderId", dataObj.getOrderId());
                    params.setExtraData(orderObject);
                    PaymentFieldUtils.clearMutableStatus(((OrderTradeEngine)engine).getChameleon(), "orderInvoiceStatus");
                    ((OrderTradeEngine)engine).getChameleon().showDialog(((Activity)engine.getContext()), params);
                }
            }
            return;
        } else if ("REQUEST_SUCCESS_REDIRECT_INVOICE".equals(operation.getType()) ||
            "REQUEST_REDIRECT_INVOICE".equals(operation.getType())) {
            // Both invoice redirect types just open the operation link with no extra tracking.
            engine.getRouter(LazOMRouter.class).openUrl(engine.getContext(), null, operation.getLink());
            return;
        } else if ("ORDER_DETAIL".equals(operation.getType())) {
            // ORDER_DETAIL opens the link and posts 95027 with the type and tab parameters, then
            // returns before the final post.
            engine.getRouter(LazOMRouter.class).openUrl(engine.getContext(), null, operation.getLink());
            engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(),
                95027).setPageName(trackInfo).addParams(param).build());
            return;
        } else {
            // Every other type, such as PAY_NOW, CHANGE_ADDRESS or REVIEW, goes through
            // handleOperationLink; REVIEW also posts 95014 first.
            if ("REVIEW".equals(operation.getType())) {
                engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(),
                    95014).setPageName(trackInfo).addParams(param).build());
            }
            // Operations flagged as needing an async step recalculate the order first; if the
            // engine, page or Reversible checks fail, the tap ends here with no navigation.
            if (dataObj.isNeedAsync()) {
                if (engine instanceof OrderTradeEngine && engine.getTradePage() instanceof OrderTradeFragment
                    && dataObj.getReversible() != null) {
                    OrderDinamicEngine finalEngine = (OrderDinamicEngine) engine;
                    ((OrderTradeFragment)engine.getTradePage()).showLoading();
                    // Recalculates using the Reversible's trade order and line ids; success opens
                    // the returned redirect, error falls back to the normal link handling.
                    engine.getUltron(OrderUltronEngine.class).recalculateOrder(
                        dataObj.getReversible().getTradeOrderId(), dataObj.getReversible().getTradeOrderLineId(),
                        new LazOMMtopListener(finalEngine) {
                        @Override
                        public void onResultSuccess(JSONObject module) {
                            super.onResultSuccess(module);
                            // Callbacks can arrive after the screen is gone, so navigation only
                            // happens while the engine's context is alive.
                            if (engine != null && ((OrderTradeEngine)engine).isContextAlive()) {
                                if (module != null) {
                                    try {
                                        // The redirect URL is read from the "module" object nested
                                        // in the response module; an empty URL means no
                                        // navigation.
                                        if (module.getJSONObject("module") != null) {
                                            String url = f_2.m("redirectUrl", "",
                                                module.getJSONObject("module"));
                                            if (!TextUtils.isEmpty(url)) {
                                                engine.getRouter(LazOMRouter.class).openUrl(
                                                    engine.getContext(), null, url);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onResultError(MtopResponse response, String cause) {
                            // On failure the loading indicator is removed and the tap is handled
                            // as if no async step were needed.
                            if (engine != null && ((OrderTradeEngine)engine).isContextAlive()) {
                                ((OrderTradeFragment)engine.getTradePage()).dismissLoading();
                                handleOperationLink(dataObj, operation, engine, trackInfo);
                            }
                        }
                    });
                }
                return;
            }
            // Non-async operations go straight to link handling and skip the final tracking post.
            handleOperationLink(dataObj, operation, engine, trackInfo);
            return;
        }
        // Shared final post for the branches that set id; it carries only the page name, not the
        // type or tab parameters.
        engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(), id).setPageName(trackInfo).build());
    }

    /**
     * Chooses between a pay-again confirm dialog, a combined-order dialog and direct navigation.
     * It casts the trade page to OrderTradeFragment before checking it, so callers reach it only
     * from order screens.
     */
    private static void handleOperationLink(LazOrderOperationComponent dataObj, OrderOperation operation, LazTradeEngine engine, String trackInfo) {
        // When the operation asks for a dialog, the fragment's confirm dialog JSON is used; no
        // dialog from the fragment means nothing happens.
        if (operation.isShowDialog()) {
            if (((OrderTradeFragment)engine.getTradePage()).getConfirmDialog() != null) {
                JSONObject jsonObject = ((OrderTradeFragment)engine.getTradePage()).getConfirmDialog();
                if (engine.getContext() instanceof Activity && engine instanceof OrderTradeEngine) {
                    if (jsonObject != null && dataObj != null) {
                        DialogTemplateParams params = new DialogTemplateParams("arise_order_biz_op_confirm_dialog");
                        params.setBizCode("arise_order_biz_op_confirm_dialog");
                        JSONObject jsonObj = k_2.a("position", "center");
                        jsonObj.put("cancelable", false);
                        jsonObj.put("useDefaultEdge", false);
                        params.setConfig(jsonObj);
                        // A copy of the fragment's dialog data gets the checkout ids and the
                        // operation link as "confirmUrl", so the dialog can open the link after
                        // the user confirms.
                        JSONObject orderObject = JSON.parseObject(JSON.toJSONString(jsonObject));
                        orderObject.put("checkoutId", dataObj.getCheckoutId());
                        orderObject.put("checkoutIds", dataObj.getCheckoutIds());
                        orderObject.put("confirmUrl", operation.getLink());
                        params.setExtraData(orderObject);
                        // Clears the "orderPayAgainStatus" mutable status so the confirm dialog
                        // starts fresh.
                        PaymentFieldUtils.clearMutableStatus(((OrderTradeEngine)engine).getChameleon(), "orderPayAgainStatus");
                        ((OrderTradeEngine)engine).getChameleon().showDialog(((Activity)engine.getContext()), params);
                    }
                }
            }
        } else if (!TextUtils.isEmpty(operation.getLink())) {
            // Without combined orders, or with an empty list, the link is opened through
            // openOperationTarget.
            if (operation.getCombinedOrder() == null || operation.getCombinedOrder().size() == 0) {
                openOperationTarget(operation.getType(), operation.getLink(), engine, trackInfo);
            } else if (engine.getContext() instanceof Activity && engine instanceof OrderTradeEngine) {
                if (operation.getCombinedOrder() != null) {
                    DialogTemplateParams params = new DialogTemplateParams("arise_order_biz_op_combined_order_dialog");
                    params.setBizCode("arise_order_biz_op_combined_order_dialog");
                    JSONObject jsonObject = k_2.a("position", "center");
                    // Centred dialog that opens at 70% of the available height.
                    jsonObject.put("initialHeightRatio", 0.7f);
                    jsonObject.put("useDefaultEdge", false);
                    params.setConfig(jsonObject);
                    JSONObject orderObject = JSON.parseObject(JSON.toJSONString(operation.getCombinedOrder()));
                    // The operation type is added to the copied combined-order data so the dialog
                    // knows which action it stands for.
                    orderObject.put("type", operation.getType());
                    params.setExtraData(orderObject);
                    ((OrderTradeEngine)engine).getChameleon().showDialog(((Activity)engine.getContext()), params);
                }
            }
        }
    }

    /**
     * Handles the reverse button: posts click event 95024 with type "REVERSE", then hands the
     * view, the component's fields and the Reversible to ReversibleActionHelper.
     */
    static void handleReverseClick(LazOrderOperationViewHolder layoutHolder, View reverseView, Reversible reversible) {
        // Only the tracking is skipped without an engine; the helper is still called with a null
        // engine.
        if (layoutHolder.engine != null) {
            HashMap param = android.taobao.windvane.jsbridge.k_2.b("type", "REVERSE");
            layoutHolder.engine.getEventCenter().postQueued(TrackEvent.Builder.create(layoutHolder.getPageTrackKey(),
                95024).setPageName(layoutHolder.getTrackInfo()).addParams(param).build());
        }

        // Reads the holder's current data, so the fields match the component bound at click time.
        ReversibleActionHelper.onReverseClick(reverseView, layoutHolder.data.getFields(),
            reversible, layoutHolder.engine, null, layoutHolder.getTrackInfo());
    }

    /**
     * Handles taps on the more icon only: builds a popup list of the operations that are not
     * inline, positions it near the icon and posts tracking event 95010.
     */
    @Override
    public void onClick(View v) {
        // Only the more icon uses this listener; other views have their own, so any other id is
        // ignored.
        if (R.id.more_btn_view == v.getId()) {
            // Nothing opens and nothing is tracked when the operation list does not pass c_2.c.
            if (data == null || !c_2.c(data.getOrderOperations())) {
                return;
            }
            Context context = LazOrderOperationViewHolder.this.context;
            // Ensures the list has at least one entry before the menu is built; a list with only
            // inline items still gives an empty menu.
            if (data != null && data.getOrderOperations() != null && data.getOrderOperations().size() >= 1) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with no parent because its final parent is the PopupWindow.
                LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.laz_om_popmenu, null);
                RecyclerView recyclerView = layout.findViewById(R.id.recycler_view);
                // A null context is passed to the layout manager, which then reads its context
                // from the RecyclerView it is attached to.
                recyclerView.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));
                int margin = ScreenUtils2.adaptWidthPx(context, 5f);
                int margin2 =  ScreenUtils2.adaptWidthPx(context, 15f);
                // Tries the custom bottom divider with 5 and 15 adapted px margins; if that
                // throws, a plain vertical DividerItemDecoration with the same drawable is used,
                // and if that also fails the list has no dividers.
                try {
                    Drawable drawable = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.laz_om_common_divider);
                    recyclerView.addItemDecoration(BottomDividerDecoration.create(drawable, margin, margin2));
                } catch (Exception e) {
                    try {
                        Drawable drawable = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.laz_om_common_divider);
                        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
                        itemDecoration.setDrawable(drawable);
                        recyclerView.addItemDecoration(itemDecoration);
                    } catch (Exception e2) {  }
                }
                List<OrderOperation> array = data.getOrderOperations();
                // The menu holds indices 0 up to start-1, the part not shown inline. Here a
                // reverse entry counts as taking a slot under the same description, status and
                // action checks used in onBindData. Null entries are
                // skipped, so menu positions may not match list indices; the click listener
                // receives the full list.
                int start = maxVisibleButtons;
                // Same reverse-button test as in onBindData; keeping the two in step matters, or
                // an operation could end up both inline and in the menu or in neither.
                if (data.getReversible() != null && !TextUtils.isEmpty(data.getReversible().getDesc())
                    && TextUtils.equals(data.getReversible().getStatus(), "enable")
                    && data.getReversible().isAction()) {
                    start --;
                }
                if (start < 0) {
                    start = 0;
                }
                // Example: 5 operations, no reverse button: start = 5 - 2 = 3, so the menu lists
                // indices 0, 1 and 2 while 3 and 4 are inline.
                start = array.size() - start;
                if (start < 0) {
                    start = 0;
                }
                // Item labels are the button texts, which may be null or empty, since this loop
                // only skips null entries.
                ArrayList<String> operations = new ArrayList<>();
                for (int i=0;i<start;i++) {
                    OrderOperation operation = array.get(i);
                    if (operation != null) {
                        operations.add(operation.getBtn());
                    }
                }
                // The listener receives the full list and the more icon, not the filtered labels.
                SimpleStringAdapter adapter = new SimpleStringAdapter(operations);
                adapter.setOnItemClickListener(new OperationItemClickListener(LazOrderOperationViewHolder.this, array, v));
                recyclerView.setAdapter(adapter);
                // A new window is built on every tap and the previous one is not closed here;
                // outside touches dismiss it.
                PopupWindow popupWindow = new PopupWindow(context);
                popupWindow.setContentView(layout);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                // A transparent background drawable is set, so outside touches can dismiss the
                // window.
                popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.laz_om_popup_window_transparent));
                // Kept on the holder as the last opened menu.
                LazOrderOperationViewHolder.this.popupWindow = popupWindow;
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // The icon's screen position decides whether the menu drops below or opens above.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Measuring with unspecified specs gives the menu's natural height for the
                // above-the-icon offset.
                layout.measure(0,0);
                // Below the button, unless it sits in the lowest quarter of the screen
                if (location[0] <= 0 || location[1] <= 0 || layout.getMeasuredHeight() <= 0 ||
                    location[1] <= (DeviceUtils2.getScreenHeight() * 0.75)) {
                    // Default below-icon placement, shifted 5dp left. It is also used when the
                    // position or measured height is zero or negative, where the above offset
                    // could not be computed.
                    popupWindow.showAsDropDown(v,
                        - DeviceUtils2.dpToPx(5f),
                        DeviceUtils2.dpToPx(0f));
                } else {
                    // Above the icon the menu gets the bubble background drawable, so its look
                    // matches the changed placement.
                    layout.setBackground(LazOrderOperationViewHolder.this.context.getResources().getDrawable(R.drawable.arise_om_bg_bubble_left_up));
                    // A negative y offset of the menu height plus the icon height moves it from
                    // below the icon to above it. Example: screen height 2000 gives a threshold of
                    // 1500; an icon at y 1600 with a 300px menu and a 40px icon gets offset -340.
                    popupWindow.showAsDropDown(v,
                        - DeviceUtils2.dpToPx(5f),
                        - layout.getMeasuredHeight() - v.getMeasuredHeight());
                }
            }

            // Tracking for the tap on the more icon carries the tab id on list pages; it is posted
            // whether or not the menu was built.
            HashMap<String, String> param = new HashMap<>();
            if (engine != null && engine.getTradePage() != null && engine.getTradePage() instanceof ILazOMListPage
                && ((ILazOMListPage)engine.getTradePage()).getTabInfo() != null) {
                param.put("tab", ((ILazOMListPage)engine.getTradePage()).getTabInfo().id);
            }
            eventCenter.postQueued(TrackEvent.Builder.create(getPageTrackKey(),
                95010).setPageName(getTrackInfo()).addParams(param).build());
        }
    }

    /**
     * Opens an operation's link: PAY_NOW and CHANGE_ADDRESS post their own tracking first, and
     * CHANGE_ADDRESS goes through router code 1011 instead of a URL open.
     */
    public static void openOperationTarget(String operationType, String link, LazTradeEngine engine, String trackInfo) {
        // PAY_NOW posts 95015, then opens the link with a tracking string built from the page and
        // type.
        if ("PAY_NOW".equals(operationType)) {
            engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(),
                95015).setPageName(trackInfo).build());
            // Example: trackInfo "order_list" and type "PAY_NOW" give
            // "a2a4p.order_list.PAY_NOW.1"; no query map is passed.
            engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), link,
                "a2a4p." + trackInfo + "."+ operationType + ".1", null);
        } else if ("CHANGE_ADDRESS".equals(operationType)) {
            // CHANGE_ADDRESS posts 95016 before navigating.
            engine.getEventCenter().postQueued(TrackEvent.Builder.create(engine.getPageTrackKey(),
                95016).setPageName(trackInfo).build());
            // Address changes go through navigate with code 1011 and the link, not the URL open
            // with a tracking string.
            engine.getRouter(LazOMRouter.class).navigate(1011, link, engine.getContext());
        } else {
            // Every other type opens the link the same way as PAY_NOW, but with no extra tracking
            // event.
            engine.getRouter(LazOMRouter.class).openUrlWithQueryMap(engine.getContext(), link,
                "a2a4p." + trackInfo + "."+ operationType + ".1", null);
        }
    }
}
