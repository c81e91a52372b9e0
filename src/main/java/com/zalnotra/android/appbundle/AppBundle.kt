/*
 * Process-wide holder for the Play split install manager and the module checks built on it.
 * application must be set before the first getManager call, because the lazy initializer forces it
 * with !! and then caches the manager for the process.
 */
package com.zalnotra.android.appbundle

import android.app.Application
import com.android.tools.bundleInfo.b_2
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import java.util.Collections

object AppBundle {

    @JvmStatic
    var application: Application? = null

    @JvmField
    var bundleVersion: Int = 0

    private val managerLazy = lazy {
        SplitInstallManagerFactory.create(application!!)
    }
    @JvmStatic
    fun getManager(): SplitInstallManager {
        return managerLazy.value
    }

    @JvmStatic
    fun getInstalledModules2(): Set<String> {
        if (isSplitInstallEnabled()) {
            return try {
                // Both a null result and any exception give an empty set, so callers see modules
                // as not installed.
                getManager().getInstalledModules() ?: Collections.emptySet()
            } catch (e: Exception) {
                Collections.emptySet()
            }
        }
        return Collections.emptySet()
    }

    @JvmStatic
    fun isSplitInstallEnabled(): Boolean = b_2.c().b()

    /**
     * When b_2.c().d returns false for a name, the feature counts as installed without asking the
     * manager.
     */
    @JvmStatic
    fun isFeatureInstalled(featureName: String): Boolean =
        if (b_2.c().d(featureName)) getInstalledModules2().contains(featureName) else true
}
