/*
 * Bare LazActivity subclass whose getPageName and getPageSpmB both return null.
 */
package com.zaldelio.android.shopping;

import com.zalnotra.android.base.LazActivity;

public class ShoppingTestActivity extends LazActivity {

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public String getPageSpmB() {
        return null;
    }

}
