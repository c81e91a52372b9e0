/*
 * Wraps an add-on promotion component's JSON fields. It exposes typed getters for text, colours,
 * level and flags. It also keeps an ActionButton built from the nested "button" object, which
 * reload rebuilds each time the fields change. The level checks compare promoLevel against the
 * LEVEL constants.
 */
package com.alvavia.android.trade.core.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.mode.entity.ActionButton;

public class AddOnComponent extends Component {
    /**
     * These are the promoLevel values that isALLITEMLevel and isPlatformLevel compare against;
     * LEVEL_STORE has no check method in this class.
     */
    public static final String LEVEL_ALL_ITEM = "ALL_ITEM";
    public static final String LEVEL_PLATFORM = "PLATFORM";
    public static final String LEVEL_STORE = "STORE";

    public static final String TYPE_STORE_VOUCHER = "storeVoucher";
    public static final String TYPE_FREE_SHIPPING="freeShipping";

    /**
     * Cached button. It is null when "button" is missing or not a JSON object, and it is rebuilt
     * on every reload.
     */
    private ActionButton button;

    public AddOnComponent(JSONObject fields) {
        // Going through reload instead of super(fields) makes the button get built at
        // construction.
        reload(fields);
    }

    public String getBgColor() {
        return getString("bgColor");
    }
    public String getBizCode() {
        return getString("bizCode");
    }
    public String getBizType() {
        return getString("bizType");
    }
    public String getIcon() {
        return getString("icon");
    }
    public String getPromoLevel() {
        return getString("promoLevel");
    }
    public String getSubType() {
        return getString("subType");
    }
    public String getText() {
        return getString("text");
    }
    public String getTextColor() {
        return getString("textColor");
    }

    public String getTitle() {
        return getString("title");
    }
    public String getTitleColor() {
        return getString("titleColor");
    }
    public boolean highlight() {
        return getBoolean("highlight", false);
    }
    /**
     * The comparison is null-safe: with no promoLevel, both this check and isPlatformLevel return
     * false.
     */
    public boolean isALLITEMLevel() { return LEVEL_ALL_ITEM.equals(getPromoLevel()); }
    public boolean isEnjoy() {
        return getBoolean("enjoy", false);
    }
    public boolean isPlatformLevel() {
        return LEVEL_PLATFORM.equals(getPromoLevel());
    }
    /**
     * The lazy path rebuilds from the current fields only while the cache is null, so a missing
     * "button" is looked up again on each call.
     */
    public ActionButton getButton() {
        if (button == null) {
            ActionButton mButton = null;
            if (fields.containsKey("button")) {
                JSONObject jo = fields.getJSONObject("button");
                if (jo != null) {
                    mButton = new ActionButton(jo);
                }
            }

            button = mButton;
        }
        return button;
    }

    @Override
    public void reload(JSONObject fields) {
        // The button is rebuilt after super.reload so it reads the new fields; otherwise a button
        // from the old data would survive the reload.
        super.reload(fields);

        ActionButton mButton = null;
        if (this.fields.containsKey("button")) {
            JSONObject jo = this.fields.getJSONObject("button");
            if (jo != null) {
                mButton = new ActionButton(jo);
            }
        }

        button = mButton;
    }
}
