/*
 * Binds a single text input of the address form and tracks its focus. onBindData applies margins
 * for one role type, fills hint, value, input type and label text, shows an optional action icon,
 * and for that role subscribes a DefaultInputFocusEvent to event 1002; onRecycle unsubscribes it.
 * Typing writes the trimmed text back into the component. Gaining focus logs a click, swaps the
 * label text, schedules one scroll of the form and, for name fields, shows a RecommendPopup whose
 * listeners log exposure and fill the form from a picked address.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.address.form.component.DefaultInputComponent;
import com.alvavia.android.address.form.parser.router.AddressRouter;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.form.search.recommend.RecommendPopup;
import com.alvavia.android.address.tracker.AddressTracker2;
import com.alvavia.android.address.widget.ClearableEditText;
import com.alvavia.android.address.widget.FieldInputView;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DefaultInputViewHolder extends AddressViewHolder
        implements ClearableEditText.OnTextInputCallback, View.OnClickListener {

    /**
     * Factory that creates this holder with DefaultInputComponent as its data class.
     */
    public static final ViewHolderFactory<View, DefaultInputComponent, DefaultInputViewHolder> factory = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine lazTradeEngine) {
            return new DefaultInputViewHolder(context, lazTradeEngine, DefaultInputComponent.class);
        }
    };


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // UI Widgets
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private FrameLayout contentLayout;

    /**
     * Package-private so DefaultInputFocusEvent can focus its edit text.
     */
    FieldInputView inputView;

    private TUrlImageView iconView;


    /**
     * Set once the scroll for the current focus has been scheduled and cleared on blur; the
     * delayed scroll checks it, so losing focus within 200 ms drops that scroll.
     */
    private boolean recommendLoaded;


    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Recommend
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    RecommendPopup recommendHelper;


    /**
     * The handler currently subscribed to event 1002, or null when there is none. It is kept so it
     * can be unsubscribed before it is replaced or when the holder is recycled.
     */
    private AbsNetworkEventHandler focusEvent;

    public DefaultInputViewHolder(@NonNull Context context, LazTradeEngine engine, Class dataClass) {
        super(context, engine, dataClass);
    }

    @Override
    protected final void onBindData(@SuppressWarnings("unused") Object fields) {
        DefaultInputComponent component = (DefaultInputComponent) fields;
        // Read from the engine's stash on each bind; it decides both the margin change and the
        // focus subscription below.
        String roleType = engine.getStashedObject(String.class, "role_type");
        if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                Float topMargin = component.getTopMarginFloat();
                Float bottomMargin = component.getBottomMarginFloat();
                // A null margin keeps the current value, which on a reused view may come from an
                // earlier bind.
                if (topMargin != null) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = ScreenUtils2.adaptWidthPxAlt(LazGlobal.application, topMargin);
                }
                if (bottomMargin != null) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = ScreenUtils2.adaptWidthPxAlt(LazGlobal.application, bottomMargin);
                }
            }
        }
        inputView.setHintText(component.getPlaceholder());

        String value = component.getValue();
        String colorStr = component.getString("fontColour");
        // The value is set together with the colour string stored under "fontColour" on the
        // component.
        inputView.setInputValue(value, colorStr);

        inputView.setInputType(component.isNumberType());
        inputView.hideClearIcon();

        // Label text type 1 is applied on bind, type 2 on focus and type 3 on blur.
        applyLabelText(1);

        inputView.setOnTextInputCallback(this);

        // 控制icon
        String action = component.getIconAction();
        String icon = component.getIcon();
        // The icon needs both a URL and an action. If either is empty, the icon is hidden, loses
        // its click listener and the input padding is reset.
        if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(action)) {
            iconView.setVisibility(View.GONE);
            iconView.setOnClickListener(null);
            inputView.resetPadding();
        } else {
            // 曝光
            if (pageTracker != null && TextUtils.equals(action, "READ_CONTACTS")) {
                String pageName = pageTracker.getPageName();
                String scene = pageTracker.getFromScene();
                String createType = pageTracker.getCreateType();
                AddressTracker2.trackExposure(pageName, "/lzd_addr.addr_mobile.contacts_book_exp",
                        AddressTracker2.buildSpm(
                                pageName,
                                "contactsbook",
                                "exp"),
                        AddressTracker2.buildParams(
                                scene,
                                createType));
            }
            iconView.setImageUrl(icon);
            iconView.setVisibility(View.VISIBLE);
            iconView.setOnClickListener(this);
            // Null layout params skip positioning, leaving gravity and padding unchanged.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            if (layoutParams != null) {
                // The 48dp padding goes on the side where the icon sits: start for a left icon,
                // end otherwise.
                if (component.isIconLeftPosition()) {
                    layoutParams.gravity = Gravity.START;
                    inputView.setStartPadding(R.dimen.laz_ui_adapt_48dp);
                } else {
                    layoutParams.gravity = Gravity.END;
                    inputView.setEndPadding(R.dimen.laz_ui_adapt_48dp);
                }
                iconView.setLayoutParams(layoutParams);
            }
        }

        // The focus handler is replaced on every bind with role "ADDRESS_PAGE_ES_V5", so it keeps
        // the component of the latest bind.
        if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")) {
            // Unsubscribing first keeps at most one handler per holder on event 1002.
            if (focusEvent != null) {
                engine.getEventCenter().unsubscribe(1002, focusEvent);
            }
            focusEvent = new DefaultInputFocusEvent(this, engine, component);
            engine.getEventCenter().subscribe(1002, focusEvent);
        }
    }

    @Override
    protected final void onRecycle() {
        // Unsubscribes from event 1002 and clears the focusEvent reference, so the next bind
        // subscribes again.
        if (focusEvent != null) {
            engine.getEventCenter().unsubscribe(1002, focusEvent);
            focusEvent = null;
        }
    }

    @Override
    protected final View createView(@Nullable ViewGroup viewGroup) {
        return inflater.inflate(R.layout.arise_address_recycler_item_default_input, viewGroup, false);
    }

    @Override
    protected final void initView(@NonNull View rootView) {
        contentLayout = rootView.findViewById(R.id.fl_content);
        inputView = rootView.findViewById(R.id.fiv_input_content);
        iconView = rootView.findViewById(R.id.iv_action_icon);
    }

    @Override
    public final void onInputChanged(Editable editable) {
        // A null editable leaves the component value unchanged. Otherwise the text is trimmed, so
        // "  Ann " is stored as "Ann".
        if (editable != null) {
            String value = editable.toString().trim();
            ((DefaultInputComponent) data).setValue(value);
        }
    }

    @Override
    public final void onFocusChanged(boolean focused) {
        if (focused) {
            DefaultInputComponent component = (DefaultInputComponent) data;
            String fieldName = component.getFieldName();
            trackFieldClick(fieldName);

            applyLabelText(2);

            // Only the first focus callback after a blur schedules a scroll; repeated focus
            // callbacks while still focused do not.
            if (!recommendLoaded) {
                scrollToInputField();
                recommendLoaded = true;
            }
            // The suggestion popup is only for the "firstName" and "fullName" fields. It is
            // created once per holder and reused, with fresh listeners on each show.
            if (TextUtils.equals(component.getFieldName(), "firstName") || TextUtils.equals(component.getFieldName(), "fullName")) {
                if (recommendHelper == null) {
                    recommendHelper = new RecommendPopup();
                }
                recommendHelper.show(inputView.getEditText(), new SuggestExposureListener(this), new SuggestItemClickListener(this));
            }
        } else {
            // Clearing recommendLoaded makes the next focus scroll again and cancels any scroll
            // still pending.
            applyLabelText(3);
            recommendLoaded = false;
        }
    }

    @Override
    public void onClick(View v) {
        DefaultInputComponent component = (DefaultInputComponent) data;
        // Only the icon's click is handled, and only for the READ_CONTACTS action; any other
        // action does nothing here.
        if (v.getId() == R.id.iv_action_icon) {
            if (TextUtils.equals("READ_CONTACTS", component.getIconAction())) {
                if (pageTracker != null) {
                    String pageName = pageTracker.getPageName();
                    String scene = pageTracker.getFromScene();
                    String createType = pageTracker.getCreateType();
                    // The click is logged only when a page tracker exists, but the contact pick
                    // runs either way.
                    AddressTracker2.trackClick(pageName, "/lzd_addr.addr_mobile.contacts_book_clk",
                            AddressTracker2.buildSpm(
                                    pageName,
                                    "contactsbook",
                                    "clk"),
                            AddressTracker2.buildParams(
                                    scene,
                                    createType));
                }
                AddressRouter router = engine.getRouter(AddressRouter.class);
                router.pickContact(context, component);
            }
        }
    }

    /**
     * Asks the component for a map from hint kind to text for the given label type. A null or
     * empty map resets the input state. Otherwise each entry is applied in the map's iteration
     * order: key 1 as a plain hint, 2 as an error hint, 3 as an info hint, and any other key is
     * ignored.
     */
    private void applyLabelText(int labelType) {
        Map<Integer, String> stringMap = ((DefaultInputComponent) data).parseLabelText(labelType);
        if (stringMap == null || stringMap.isEmpty()) {
            inputView.resetState();
        } else {
            Iterator<Map.Entry<Integer, String>> iterator = stringMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, String> entry = iterator.next();
                Integer type = entry.getKey();
                String text = entry.getValue();
                // Keys must not be null, because comparing the Integer with an int unboxes it.
                if (type == 1) {
                    inputView.showHint(text);
                } else if (type == 2) {
                    inputView.showErrorHint(text);
                } else if (type == 3) {
                    inputView.showInfoHint(text);
                }
            }
        }
    }

    private void scrollToInputField() {
        DefaultInputComponent component = (DefaultInputComponent) data;
        String componentId = component.getId();
        String roleType = engine.getStashedObject(String.class, "role_type");
        String fullNameComponentId = null;
        // For role "ADDRESS_PAGE_ES_V5", the engine's output list is walked up to this component,
        // keeping the id of the last DefaultInputComponent before it. With output [A:
        // DefaultInput, B: other, C: this DefaultInput], the walk stops at C and the target is A.
        // If this is the first such input, nothing is kept and its own id is used.
        if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")) {
            List<Component> components = engine.getUltronContext().getOutput();
            // If this component is not in the list, the walk runs to the end and keeps the last
            // DefaultInputComponent of the whole list.
            for (Component item : components) {
                if (TextUtils.equals(componentId, item.getId())) {
                    break;
                }
                if (item instanceof DefaultInputComponent) {
                    fullNameComponentId = item.getId();
                }
            }
        }
        // Assigned exactly once in each branch so the runnable below can capture it.
        String finalComponentId;
        if (TextUtils.isEmpty(fullNameComponentId)) {
            finalComponentId = componentId;
        } else {
            finalComponentId = fullNameComponentId;
        }
        // The scroll runs 200 ms later on the UI thread. It happens only while focus has not been
        // lost and only when the page is an AddressFormView, and any exception is swallowed.
        TaskExecutor.postUiDelayed(200, new Runnable() {
            @Override
            public final void run() {
                try {
                    if (!recommendLoaded) {
                        return;
                    }
                    ILazTradePage tradePage = engine.getTradePage();
                    if (tradePage instanceof AddressFormView) {
                        ((AddressFormView) tradePage).scrollToTop(finalComponentId, true);
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }
}
