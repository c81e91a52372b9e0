/*
 * Exposes a picker to Weex JavaScript: pick builds a dialog on the module instance's context from
 * the caller's options and routes the user's choice or cancellation through PickCallback to the JS
 * callback.
 */
package com.zalnotra.android.weex.ui.mdmoudle;

import com.zalnotra.android.uikit.view.picker.dialog.SimplePickerDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class WXLAPicker extends WXModule {

    private final static String RESULT = "result";
    private final static String SUCCESS = "success";
    private final static String CANCEL = "cancel";
    private final static String DATA = "data";

    @JSMethod
    public void linkPick(Map<String, Object> options, JSCallback callback) {

    }

    @JSMethod
    public void pick(final Map<String, Object> options, final JSCallback callback) {

        // The options map goes to the dialog unchanged, so the dialog alone decides which keys it
        // reads.
        SimplePickerDialog LazMDSimplePickerDialog = new SimplePickerDialog(mWXSDKInstance.getContext(), options);
        LazMDSimplePickerDialog.setOnPickListener(new PickCallback(callback));
        LazMDSimplePickerDialog.show();
    }
}
