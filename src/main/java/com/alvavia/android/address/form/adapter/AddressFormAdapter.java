/*
 * Backs the address form's recycler list with the inherited component list and engine, and adds
 * two passes over those components. validateComponentValue asks every ValidateComponent to check
 * itself in the given mode, reports results through a ValidateCallback only in submit mode, and
 * posts a UI-thread scroll to the first failing component, or on some render passes to a search
 * input. fillUserAddress copies name and phone values from a UserAddress into matching input
 * components and then refreshes every row. Both passes read the components in list order, so the
 * first failing component is the one nearest the top.
 */
package com.alvavia.android.address.form.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.address.form.component.DefaultInputComponent;
import com.alvavia.android.address.form.component.SearchInputComponent;
import com.alvavia.android.address.form.component.SubAreaSelectComponent;
import com.alvavia.android.address.form.component.ValidateComponent;
import com.alvavia.android.address.form.component.entity.ErrorMsg;
import com.alvavia.android.address.form.component.entity.InputValueRule;
import com.alvavia.android.address.form.parser.engine.AddressEditEngine;
import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.adapter.LazTradeRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.event.LazEvent;

public final class AddressFormAdapter extends LazTradeRecyclerAdapter {

    /**
     * Receives per-component results from validateComponentValue; it is only called when the mode
     * is exactly "submit".
     */
    public interface ValidateCallback {
        void onComponentInvalid(ValidateComponent component, String value, InputValueRule rule, ErrorMsg errorMsg);

        void onComponentValid(ValidateComponent component);
    }

    public AddressFormAdapter(Context context, AddressEditEngine engine) {
        super(context, engine);
    }

    /**
     * Returns false when any ValidateComponent reports a broken rule, and true otherwise,
     * including when there are no components. The role type stashed in the engine decides how far
     * the loop runs: for "ADDRESS_PAGE_ES_V5" in submit mode every component is checked and
     * reported, while any other role type, or render mode, stops at the first failure. For
     * example, with ES_V5, submit and components A invalid, B invalid, C valid, the callback gets
     * invalid A, invalid B, valid C and A is the scroll target; with another role type only A is
     * reported.
     */
    public final boolean validateComponentValue(ValidateCallback validateCallback, String validateMode) {
        int childCount = components.size();
        boolean check = true;
        String roleType = engine.getStashedObject(String.class, "role_type");

        AppLogger.log("AddressFormAdapter",
                "validateComponentValue validateMode: " + validateMode + " roleType: " + roleType);

        String areaComponentId = null;

        for (int i = 0; i < childCount; i++) {
            Component component = components.get(i);
            if (component instanceof ValidateComponent) {
                ValidateComponent dataComponent = (ValidateComponent) component;
                // A non-null rule means this component fails in the given mode, and the rule is
                // handed to the callback.
                InputValueRule inputValueRule = dataComponent.validateFieldsWithInputValue(validateMode);
                boolean isSubmit = TextUtils.equals(validateMode, "submit");
                if (inputValueRule != null) {
                    if (isSubmit) {
                        if (validateCallback != null) {
                            validateCallback.onComponentInvalid(dataComponent, dataComponent.getValue(), inputValueRule,
                                    dataComponent.getErrorMsg());
                        }
                    }

                    // Only the first failing component is remembered as the scroll target; later
                    // failures still clear check.
                    if (TextUtils.isEmpty(areaComponentId)) {
                        areaComponentId = dataComponent.getId();
                        // Outside ES_V5 submit passes, the first failure ends the loop, so
                        // components after it get no callback.
                        if (!TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")
                                || TextUtils.equals(validateMode, "render")) {
                            check = false;
                            break;
                        }
                    }
                    check = false;
                } else {
                    if (isSubmit && validateCallback != null) {
                        validateCallback.onComponentValid(dataComponent);
                    }
                }
            }
        }

        // Without an invalid component, fall back to the search input when there is no sub-area selector
        if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")) {
            // Only reached when nothing failed, so a render pass can still move focus to the
            // search input.
            if (TextUtils.isEmpty(areaComponentId) && TextUtils.equals(validateMode, "render")) {
                boolean searchInput = false;
                String searchInputId = null;
                for (int i = 0; i < childCount; ++i) {
                    final Component component = components.get(i);
                    if (component instanceof SubAreaSelectComponent) {
                        searchInput = true;
                    } else if (component instanceof SearchInputComponent) {
                        searchInputId = component.getId();
                    }
                }
                // A SubAreaSelectComponent anywhere in the list blocks the fallback, whatever its
                // position relative to the search input.
                if (!searchInput && !TextUtils.isEmpty(searchInputId)) {
                    areaComponentId = searchInputId;
                }
            }
        }

        if (!TextUtils.isEmpty(areaComponentId)) {
            // Scrolling is posted rather than run inline so it happens on the UI thread after the
            // current work; ScrollToComponentTask drops any failure.
            TaskExecutor.postUi(new ScrollToComponentTask(this, areaComponentId));
            if (TextUtils.equals(roleType, "ADDRESS_PAGE_ES_V5")) {
                if (TextUtils.equals(validateMode, "render")) {
                    // The event carries the chosen component id and is queued on the engine's
                    // event center, only for ES_V5 render passes.
                    Bundle bundle = AddressBundles.create("componentId", areaComponentId);
                    AppLogger.log("AddressFormAdapter", "validateComponentValue componentId: " + areaComponentId);
                    LazEvent event = LazEvent.Builder.of(1002, engine.getContext())
                            .setBundle(bundle).build();
                    engine.getEventCenter().postQueued(event);
                }
            }

        }
        return check;
    }

    /**
     * Copies the user's names and phone into input components whose field name is "fullName",
     * "firstName", "lastName" or "mobileNo"; an empty source value is skipped, so that component
     * keeps what it already had. Subclasses of DefaultInputComponent are included, so a
     * CombineInputComponent matches on and writes to its right-hand part.
     */
    public final void fillUserAddress(@NonNull UserAddress userAddress) {
        userAddress.getRecommendId();
        int flags = DebugFlags.flags;
        int childCount = components.size();
        for (int i = 0; i < childCount; i++) {
            Component component = components.get(i);
            // Name and phone fields
            if (component instanceof DefaultInputComponent) {
                DefaultInputComponent inputComponent = (DefaultInputComponent) component;
                String filedName = inputComponent.getFieldName();
                String value = null;
                if ("fullName".equals(filedName)) {
                    if (TextUtils.isEmpty(userAddress.getUserName())) {
                        continue;
                    }
                    value = userAddress.getUserName();
                } else if ("firstName".equals(filedName)) {
                    if (TextUtils.isEmpty(userAddress.getFirstName())) {
                        continue;
                    }
                    value = userAddress.getFirstName();
                } else if ("lastName".equals(filedName)) {
                    if (TextUtils.isEmpty(userAddress.getLastName())) {
                        continue;
                    }
                    value = userAddress.getLastName();
                } else {
                    // Any other field name, or an empty phone, leaves the component untouched.
                    if (!"mobileNo".equals(filedName) || TextUtils.isEmpty(userAddress.getPhone())) {
                        continue;
                    }
                    value = userAddress.getPhone();
                }
                inputComponent.setValue(value);
            }
        }
        // Refreshes every row, since the loop does not track which components changed.
        notifyDataSetChanged();
    }
}
