/*
 * Base activity for screens from dynamically delivered modules. When split install is enabled, it
 * applies SplitCompat.b to the new base context after attaching it. Subclasses must supply
 * getPageName and getPageSpmB.
 */
package com.zalnotra.android.appbundle.activity

import android.content.Context
import com.google.android.play.core.splitcompat.SplitCompat
import com.zalnotra.android.appbundle.AppBundle
import com.zalnotra.android.base.LazActivity

abstract class LazDynamicFeatureActivity : LazActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)

        if (AppBundle.isSplitInstallEnabled()) {
            SplitCompat.b(newBase)
        }
    }

    abstract override fun getPageName(): String

    abstract override fun getPageSpmB(): String
}
