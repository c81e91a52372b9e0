/*
 * Reads a floating-tip component's fields from its JSON: a scene string, a business type string,
 * the last entry of its tips list, and an invalid flag that can be written back into the same
 * fields. The nested classes give the typed shape a tip entry is read into, with an optional
 * warning dialog made of styled text lines and buttons.
 */
package com.zaldelio.android.silkroad.component;

import androidx.annotation.Keep;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class FloatTipsComponent extends Component {

    /**
     * Known bizType values; getBizType returns the raw string, so a caller comparing against these
     * must handle any other value itself.
     */
    public static final String BIZ_TYPE_STOCK_CHANGE = "StockChange";
    public static final String BIZ_TYPE_DUPLICATE_ORDER = "DuplicateOrder";
    public static final String BIZ_TYPE_WISH_LIST_SUCCESS = "WishListSuccess";
    public static final String BIZ_TYPE_WISH_LIST_FAILED = "WishListFailed";
    public static final String BIZ_TYPE_RESTRICTION = "Restriction";
    public static final String BIZ_TYPE_NETWORK = "Network";

    public FloatTipsComponent(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getBizEffScene() {
        return getString("bizEffScene");
    }

    public String getBizType() {
        return getString("bizType");
    }

    /**
     * Only the newest tip is returned: for a list of three entries that is the one at index 2. A
     * missing or empty "tips" list gives null, so callers must check.
     */
    public Tip getLastTip() {
        List<Tip> tips = getList("tips", Tip.class);
        if (tips != null && tips.size() > 0) {
            return tips.get(tips.size() - 1);
        }
        return null;
    }

    public boolean isInvalid() {
        return getBoolean("invalid", false);
    }

    /**
     * Writes only when the component already holds a fields object; otherwise the call does
     * nothing and isInvalid keeps returning its default of false.
     */
    public void setInvalid(boolean invalid) {
        if (fields != null) {
            fields.put("invalid", invalid);
        }
    }

    @Keep
    public static class Tip {
        public String type;
        public String msg;
        public String buttonText;
        public WarningDialog dialog;
    }

    @Keep
    public static class WarningDialog {
        public String title;
        public List<DialogContent> content;
        public List<DialogButton> buttons;
    }

    @Keep
    public static class DialogContent {
        public String text;
        public boolean bold;
        public String color;
    }

    @Keep
    public static class DialogButton {
        public String text;
        public String textColor;
        public String actionUrl;
    }
}
