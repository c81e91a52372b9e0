package com.zalnotra.android.chameleon.expression;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.zalnotra.android.component.hilux.HiluxConstants;
import com.zalnotra.android.component.hilux.HiluxOriginalError;
import com.zalnotra.android.component.hilux.error.HiluxUniformError;
import com.zalnotra.android.provider.wishlist.IWishlistChangeObserver;
import com.zalnotra.android.provider.wishlist.WishlistStatusBean;

/**
 * Two uses share this class. Made with a domain, it maps the original errors of that domain to
 * the uniform errors shown on error pages. Made with a template context and a callback name, it
 * observes the wishlist status of an item and hands each change to the template as the event of
 * that name.
 */
public class ObservableListCallback implements IWishlistChangeObserver {
    /**
     * Set only by the domain constructor; context and callback only by the other, so each instance
     * serves one use.
     */
    private final String domain;
    private final DXRuntimeContext context;
    private final String callback;
    private WishlistStatusBean lastStatus;

    public ObservableListCallback(String domain) {
        this.domain = domain;
        this.context = null;
        this.callback = null;
    }

    public ObservableListCallback(DXRuntimeContext context, String callback) {
        this.domain = null;
        this.context = context;
        this.callback = callback;
    }

    /** The uniform error of an original one: its code within the domain and its message. */
    public HiluxUniformError getUniformError(HiluxOriginalError error) {
        // A null error gives null, so callers get null codes and messages too.
        if (error == null) {
            return null;
        }
        HiluxUniformError uniform = new HiluxUniformError();
        // Domain "pay" and code "E01" give "pay_E01"; without a domain the code stands alone; a
        // null code becomes "UNKNOWN".
        uniform.code = (domain == null ? "" : domain + "_") + (error.origErrorCode == null ? "UNKNOWN" : error.origErrorCode);
        uniform.message = error.origErrorMessage;
        return uniform;
    }

    public String getErrorMessage(HiluxOriginalError error) {
        HiluxUniformError uniform = getUniformError(error);
        return uniform == null ? null : uniform.message;
    }

    /** The help buttons of an error page: both for known errors, none without a code. */
    public int getFunctionButtonType(String uniformCode) {
        // A null or empty code gets no buttons; any other code gets all of them.
        return uniformCode == null || uniformCode.isEmpty() ? HiluxConstants.BUTTON_TYPE_NONE : HiluxConstants.BUTTON_TYPE_ALL;
    }

    @Override
    public void onStatusChanged(WishlistStatusBean status) {
        // Recorded before the check, so getLastStatus works for instances made with a domain as
        // well.
        lastStatus = status;
        if (context == null || callback == null) {
            return;
        }
        // The event's payload repeats the callback name beside the status, written as JSON; a null
        // status stays null.
        JSONObject args = new JSONObject();
        args.put("callback", callback);
        args.put("status", status == null ? null : JSONObject.toJSON(status));
        com.zalnotra.android.chameleon.Chameleon chameleon =
                com.zalnotra.android.chameleon.util.ChameleonWidgetUtil.getChameleon(context);
        // Without a Chameleon for the context the change is only recorded.
        if (chameleon != null) {
            chameleon.sendEvent(callback, new Object[]{args});
        }
    }

    public WishlistStatusBean getLastStatus() {
        return lastStatus;
    }
}
