/*
 * Holds one anchor parsed from the overlay JSON: a point in server image coordinates plus a label
 * and a link.
 */
package com.zalnotra.aios.base.uikit.overlay;

import android.text.TextUtils;

import com.zalnotra.aios.base.core.IDataObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;

public class MarkerOverlayAnchorModel implements IDataObject {
    public int anchorX;
    public int anchorY;
    public String anchorType;
    public String text;
    public String textLocal;
    public String clickUrl;
    public String anchorPointSubFrom;

    public String getDisplayText() {
        // Falls back to text when the language subtag is en or textLocal is empty; the result may
        // still be null.
        if (!TextUtils.equals(I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getSubtag(), "en")
                && !TextUtils.isEmpty(textLocal)) {
            return textLocal;
        } else {
            return text;
        }
    }
}
