/*
 * Binds a combined input row, a country-code picker beside a text field, to a
 * CombineInputComponent. Typed text is trimmed into the component's value. A confirmed country
 * code is stored as the component's left value and announced with a queued event 1001. Focus
 * changes switch the label state and track the click. On pages whose stashed role type is
 * "ADDRESS_PAGE_ES_V5", the row also applies margins from the component, scrolls the form toward
 * the row on focus, and keeps one subscriber to event 1002 that is replaced on each bind and
 * dropped on recycle.
 */
package com.alvavia.android.address.form.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.address.form.component.CombineInputComponent;
import com.alvavia.android.address.form.component.DefaultInputComponent;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.widget.ClearableEditText;
import com.alvavia.android.address.widget.FieldInputView;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.countrycode.CountryCodeView;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class CombineInputViewHolder extends AddressViewHolder implements
        ClearableEditText.OnTextInputCallback, CountryCodeView.OnCountryCodeClickListener {
    private CountryCodeView countryCodeView;
    FieldInputView inputView;
    private FrameLayout contentLayout;
    /**
     * Focus state as of the previous onFocusChanged call. It lets the row scroll only when focus
     * newly arrives, and the delayed scroll reads it to skip scrolling if focus has since left.
     */
    private boolean hasFocus;

    /**
     * Subscriber to event 1002 for the current bind; null before the first ES_V5 bind and after
     * recycle.
     */
    @Nullable
    private AbsNetworkEventHandler inputListener;

    /**
     * Every holder it creates uses CombineInputComponent as its data class.
     */
    public static final ViewHolderFactory<View, CombineInputComponent, CombineInputViewHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public final AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine engine) {
            return new CombineInputViewHolder(context, engine, CombineInputComponent.class);
        }
    };

    public CombineInputViewHolder(@NonNull Context context, LazTradeEngine engine, Class<? extends CombineInputComponent> dataClass) {
        super(context, engine, dataClass);
    }

    @Override
    public final void onInputChanged(Editable editable) {
        // A null editable is ignored; surrounding spaces are stripped, so "  123 " is stored as
        // "123".
        if (editable != null) {
            ((CombineInputComponent) this.data).setValue(editable.toString().trim());
        }

    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        // Gaining focus always tracks the click and shows label state 2. The scroll runs only if
        // the row was not already focused, so repeated focus events do not scroll twice.
        if (hasFocus) {
            this.trackFieldClick(((CombineInputComponent) this.data).getFieldName());
            this.applyLabelText(2);
            // Returning early skips the assignment below, which is harmless because hasFocus is
            // already true.
            if (this.hasFocus) {
                return;
            }

            this.scrollToCurrentInput();
        } else {
            // Losing focus shows label state 3, and the assignment below clears hasFocus, which
            // also cancels a pending scroll.
            this.applyLabelText(3);
        }

        this.hasFocus = hasFocus;
    }

    /**
     * Picks a target id and, after 200 ms, asks the form page to bring that id to the top. On
     * ES_V5 pages the target can be an earlier input rather than this row.
     */
    private void scrollToCurrentInput() {
        String scrollId = ((CombineInputComponent) this.data).getId();
        String formRoleType = this.engine.getStashedObject(String.class, "role_type");
        if (TextUtils.equals(formRoleType, "ADDRESS_PAGE_ES_V5")) {
            String id = null;
            List<Component> components = this.engine.getUltronContext().getOutput();

            // Walks the engine's output up to this row, keeping the id of the last
            // DefaultInputComponent seen before it. For example, [A (default), B (default), this]
            // gives B. If this row is absent from the list, the last DefaultInputComponent
            // anywhere in it wins.
            for (Component component : components) {
                if (TextUtils.equals(scrollId, component.getId())) {
                    break;
                }

                if (component instanceof DefaultInputComponent) {
                    id = component.getId();
                }
            }

            // With no DefaultInputComponent found, the row's own id stays the target.
            if (!TextUtils.isEmpty(id)) {
                scrollId = id;
            }
        }

        final String currentId = scrollId;
        // The delay plus the hasFocus check skip the scroll when focus leaves within 200 ms. The
        // scroll only happens when the page is an AddressFormView, and any error it throws is
        // caught and ignored.
        TaskExecutor.postUiDelayed(200, () -> {
            try {
                if (CombineInputViewHolder.this.hasFocus) {
                    ILazTradePage page = CombineInputViewHolder.this.engine.getTradePage();
                    if (page instanceof AddressFormView) {
                        ((AddressFormView) page).scrollToTop(currentId, true);
                    }

                }
            } catch (Throwable e) {
            }
        });
    }

    @Override
    public final void onPickerShown() {
    }

    @Override
    public final void onPickerOpen() {
    }

    @Override
    public final void onItemSelected() {
    }

    @Override
    public final void onConfirm() {
        String phoneCode = this.countryCodeView.getCountryCode();
        // Only a changed code is stored and announced, so confirming the same code posts no event
        // 1001; the event carries this component as its data.
        if (!Objects.equals(((CombineInputComponent) this.data).getLeftValue(), phoneCode)) {
            ((CombineInputComponent) this.data).setLeftValue(phoneCode);
            EventCenter eventCenter = this.engine.getEventCenter();
            LazEvent.Builder builder = LazEvent.Builder.of(1001, this.engine.getContext());
            builder.setData(this.data);
            eventCenter.postQueued(builder.build());
        }
    }

    @Override
    protected final void onBindData(Object data) {
        CombineInputComponent component = (CombineInputComponent) data;
        String formRoleType = this.engine.getStashedObject(String.class, "role_type");
        ViewGroup.LayoutParams params;
        Float topMargin;
        Float bottomMargin;
        // Margins come from the component only on ES_V5 pages. Each one is scaled by
        // adaptWidthPxAlt, and a null value leaves the layout's current margin unchanged.
        if (TextUtils.equals(formRoleType, "ADDRESS_PAGE_ES_V5")) {
            params = this.contentLayout.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                topMargin = component.getTopMarginFloat();
                bottomMargin = component.getBottomMarginFloat();
                if (topMargin != null) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = ScreenUtils2.adaptWidthPxAlt(LazGlobal.application, topMargin);
                }

                if (bottomMargin != null) {
                    ((ViewGroup.MarginLayoutParams) params).bottomMargin = ScreenUtils2.adaptWidthPxAlt(LazGlobal.application, bottomMargin);
                }
            }
        }

        this.countryCodeView.setCountryCode(component.getLeftValue());
        this.inputView.setHintText(component.getPlaceholder());
        // The text colour comes from the component's "fontColour" key.
        this.inputView.setInputValue(component.getValue(), component.getString("fontColour"));
        this.inputView.setInputType(component.isNumberType());
        this.inputView.hideClearIcon();
        // Label state 1 is the resting state, shown again on every bind.
        this.applyLabelText(1);
        this.inputView.setOnTextInputCallback(this);
        this.countryCodeView.setCountryCodeClickListener(this);
        // The focus subscriber is replaced on every bind, so its component is the one from the
        // latest bind.
        if (TextUtils.equals(formRoleType, "ADDRESS_PAGE_ES_V5")) {
            // Unsubscribing the previous subscriber first keeps a single 1002 subscriber per
            // holder; without it, each rebind would add another.
            if (this.inputListener != null) {
                this.engine.getEventCenter().unsubscribe(1002, this.inputListener);
            }
            this.inputListener = new CombineInputFocusEvent(this, this.engine, component);
            this.engine.getEventCenter().subscribe(1002, this.inputListener);
        }

    }

    @Override
    protected final View createView(@Nullable ViewGroup parent) {
        // Inflated without attaching to the parent, which only supplies layout params; the list
        // attaches the view later.
        return this.inflater.inflate(R.layout.arise_address_recycler_item_combine_input, parent, false);
    }

    @Override
    protected final void initView(@NonNull View view) {
        this.contentLayout = view.findViewById(R.id.fl_content);
        this.inputView = view.findViewById(R.id.fiv_input_content);
        this.countryCodeView = view.findViewById(R.id.v_country_code);
        this.inputView.setStartPadding(R.dimen.laz_ui_adapt_71dp);
    }

    @Override
    protected final void onRecycle() {
        // Drops the 1002 subscriber so a recycled row stops reacting to focus events for the
        // component it showed before.
        if (this.inputListener != null) {
            this.engine.getEventCenter().unsubscribe(1002, this.inputListener);
            this.inputListener = null;
        }

    }

    /**
     * Asks the component which hints to show for a label state. Each returned entry maps a hint
     * kind to its text: 1 is a normal hint, 2 an error and 3 info, and other kinds are ignored. A
     * null or empty map resets the input view.
     */
    private void applyLabelText(int labelType) {
        Map<Integer, String> labelTextMap = ((CombineInputComponent) this.data).parseLabelText(labelType);
        if (labelTextMap != null && !labelTextMap.isEmpty()) {
            for (Map.Entry<Integer, String> entry : labelTextMap.entrySet()) {
                Integer type = entry.getKey();
                String text = entry.getValue();
                if (type == 1) {
                    this.inputView.showHint(text);
                } else if (type == 2) {
                    this.inputView.showErrorHint(text);
                } else if (type == 3) {
                    this.inputView.showInfoHint(text);
                }
            }
        } else {
            this.inputView.resetState();
        }

    }
}
