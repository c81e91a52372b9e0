package com.alvavia.android.payment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvavia.android.payment.core.engine.PaymentPageEngine;
import com.alvavia.android.payment.widget.LoadingDialog;
import com.zalnotra.android.base.LazActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the payment result and payment query screens: on create it reads the intent, sets
 * the layout, builds the page engine and the page header; it shows and hides the loading
 * dialog and tags the page's tracking with the device.
 */
public abstract class AbsArisePaymentActivity extends LazActivity {
    /**
     * Set by initEngine and released in onDestroy.
     */
    protected PaymentPageEngine mEngine;
    protected LoadingDialog mLoadingDialog;

    /** Reads what the page needs from the intent that opened it. */
    public abstract void parseIntent(Intent intent);

    public abstract int getLayoutResId();

    public abstract void initPageHeader();

    /** Builds mEngine. */
    public abstract void initEngine();

    /** The page was opened to replace the pages below it. */
    public abstract boolean containClearFlag();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because initEngine may use what it reads; the query page builds its engine
        // from the intent's params.
        parseIntent(getIntent());
        // Set before initEngine, which may look up views in this layout.
        setContentView(getLayoutResId());
        // The engine first: the header is built from the engine's Chameleon.
        initEngine();
        initPageHeader();
    }

    public void showLoading() {
        // Created on first use and reused after that.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        // There is nothing to dismiss if showLoading never ran.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /** Tags the page's tracking with the device; extra arguments are added when given. */
    protected void updatePageArgs(Map<String, String> args) {
        Map<String, String> properties = new HashMap<String, String>();
        if (args != null) {
            properties.putAll(args);
        }
        // Put after the caller's arguments, so these two values win over the same keys.
        properties.put("device", "native");
        properties.put("os_type", "android");
        updatePageProperties(properties);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog while the activity's window still exists.
        dismissLoading();
        // Null if initEngine did not build an engine.
        if (mEngine != null) {
            mEngine.release();
        }
        super.onDestroy();
    }
}
