/*
 * Keeps a running record of which activity, and which fragment inside it, was last resumed, so
 * other code can read the screen names, a weak handle to the fragment, or a url from its
 * arguments. Once registered as activity lifecycle callbacks, it rewrites the shared uiMsg
 * whenever a different activity resumes. It also attaches a fragment lifecycle callback to a
 * resumed FragmentActivity so that each fragment resume rewrites uiMsg again. Every such update is
 * copied into that activity's entry in fragmentInfoWeakHashMap. Other lifecycle events only log
 * through DebugOnlyRunner.
 */
package com.zalnotra.android.nexp.image

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.jvm.JvmStatic

object NExpLifeCycleMsgCollector : Application.ActivityLifecycleCallbacks {
    /**
     * Weak reference to the activity seen by the previous onActivityResumed, so it never keeps
     * that activity alive. When the same activity resumes again, the fragment already recorded for
     * it is kept.
     */
    var mLastActivityRef: WeakReference<Activity>? = null

    /**
     * Last known UI state for each activity. Weak keys let an entry disappear once its activity is
     * collected. Entries hold copies of uiMsg's field values, not uiMsg itself, so later changes
     * to uiMsg leave them unchanged. The key is null when a resumed fragment has no activity.
     */
    val fragmentInfoWeakHashMap: WeakHashMap<Activity?, UIMsg> = WeakHashMap()

    /**
     * The single mutable record of the current screen, overwritten in place by activity and
     * fragment resumes. Readers get whatever was written last.
     */
    val uiMsg: UIMsg = UIMsg("", "")

    data class UIMsg(var actName: String, var frgName: String?) {
        // Weak so the record does not keep a removed fragment alive; get() may return null after
        // the fragment is collected.
        var fragmentRef: WeakReference<Fragment>? = null

        override fun toString(): String {
            return "UIMsg(actName=$actName, frgName=$frgName)"
        }

    }

    @JvmStatic
    fun getFragmentInfo(): String? {
        // Returns only the two names, in the form UIMsg(actName=..., frgName=...), and leaves out
        // the fragment reference.
        return uiMsg?.toString()
    }

    @JvmStatic
    fun getFragmentRef(): WeakReference<Fragment>? {
        // Hands back the wrapper itself, so callers still have to call get() and handle a fragment
        // that has been collected.
        uiMsg?.fragmentRef?.let { fragmentRef ->
            return fragmentRef
        }
        return null
    }

    /**
     * Original url handed to the current fragment through its arguments, or "" when there is none.
     */
    @JvmStatic
    fun getCtnrUrl(): String? {
        // A null reference, a collected fragment, missing arguments or a missing key all fall
        // through to the empty string. A key that is present but holds null returns null instead.
        getFragmentRef()?.get()?.let { fragment ->
            fragment.arguments?.takeIf { it.containsKey("__original_url__") }?.let {bundle->
                return bundle.getString("__original_url__")
            }
        }
        return ""
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        DebugOnlyRunner.instance.runIfDebug {
            DebugOnlyRunner.instance.logDebug("[NExpUIMsgCollector.onActivityCreated] $activity")
        }
    }

    override fun onActivityStarted(activity: Activity) {
        DebugOnlyRunner.instance.runIfDebug {
            DebugOnlyRunner.instance.logDebug("[NExpUIMsgCollector.onActivityStarted] $activity")
        }
    }

    override fun onActivityResumed(activity: Activity) {
        DebugOnlyRunner.instance.runIfDebug {
            DebugOnlyRunner.instance.logDebug("[NExpUIMsgCollector.onActivityResumed] $activity")
        }
        // Example: activities A, then B, then A again resume. The third resume sees B as last, so
        // A's record is reset to no fragment. If A resumes twice in a row, the reset is skipped
        // and A's last resumed fragment stays current.
        val lastActivity = mLastActivityRef?.get()
        if (lastActivity != null && lastActivity == activity) {
            DebugOnlyRunner.instance.runIfDebug {
                DebugOnlyRunner.instance.logDebug("[NExpUIMsgCollector.onActivityResumed] $activity, $lastActivity")
            }
        } else {
            // A newly resumed activity starts with no fragment. The fragment callback fills these
            // fields in when one of its fragments resumes.
            uiMsg.apply {
                actName = activity.localClassName
                fragmentRef = null
                frgName = ""
            }
            // Copies the fresh state into this activity's entry, reusing the entry if one exists
            // or adding a new one.
            fragmentInfoWeakHashMap[activity]?.also {
                it.apply {
                    actName = uiMsg.actName
                    fragmentRef = uiMsg.fragmentRef
                    frgName = uiMsg.frgName
                }
            } ?: run {
                UIMsg("", "").also {
                    it.apply {
                        actName = uiMsg.actName
                        fragmentRef = uiMsg.fragmentRef
                        frgName = uiMsg.frgName
                    }
                    fragmentInfoWeakHashMap[activity] = it
                }
            }
        }

        // Stored on every resume, including the repeat case that skipped the reset.
        mLastActivityRef = WeakReference(activity)
        // Registered on each resume and removed again on pause, so each registration pairs with
        // one resume. Passing false means fragments in child fragment managers are not reported.
        registerFragmentCallbacks(activity, true)
    }

    override fun onActivityPaused(activity: Activity) {
        DebugOnlyRunner.instance.runIfDebug {
            DebugOnlyRunner.instance.logDebug("[NExpUIMsgCollector.onActivityPaused] $activity")
        }
        // Removes the callback that this activity's resume added.
        registerFragmentCallbacks(activity, false)
    }

    override fun onActivityStopped(activity: Activity) {
        DebugOnlyRunner.instance.runIfDebug {
            DebugOnlyRunner.instance.logDebug("[NExpUIMsgCollector.onActivityStopped] $activity")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        DebugOnlyRunner.instance.runIfDebug {
            DebugOnlyRunner.instance.logDebug("[NExpUIMsgCollector.onActivitySaveInstanceState] $activity")
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        DebugOnlyRunner.instance.runIfDebug {
            DebugOnlyRunner.instance.logDebug("[NExpUIMsgCollector.onActivityDestroyed] $activity")
        }

        // Removes the callback again so it is not left on a destroyed activity's fragment manager.
        registerFragmentCallbacks(activity, false)
    }

    // Only FragmentActivity exposes a support fragment manager to hook into.
    private fun registerFragmentCallbacks(activity: Activity?, register: Boolean) {
        activity?.let {
            // Errors from the fragment manager are logged, not thrown, so the activity lifecycle
            // dispatch is not interrupted by this hook.
            try {
                if (it is FragmentActivity) {
                    val fragmentManager = it.supportFragmentManager
                    if (register) {
                        fragmentManager.registerFragmentLifecycleCallbacks(
                            fragmentLifecycleCallback,
                            false
                        )
                    } else {
                        fragmentManager.unregisterFragmentLifecycleCallbacks(
                            fragmentLifecycleCallback
                        )
                    }
                } else {
                    DebugOnlyRunner.instance.logError("[registerFragmentCallbacks] not a FragmentActivity")
                }
            } catch (e: Exception) {
                "ERROR: $e".run {
                    DebugOnlyRunner.instance.logError(this)
                }
            }
        }
    }

    /**
     * The trailing () invokes the anonymous function at once, so this holds one callback object
     * built during object initialisation. Unregistering works only because this same instance is
     * passed both times.
     */
    private val fragmentLifecycleCallback = fun(): FragmentManager.FragmentLifecycleCallbacks {
        return object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
                logFragmentEvent(fragment, "onFragmentResumed")

                try {
                    // Makes the resumed fragment current. frgName is the class's simple name,
                    // without its package, and actName falls back to an empty string when the
                    // fragment has no activity.
                    uiMsg.apply {
                        actName = fragment.activity?.localClassName?:""
                        frgName = fragment::class.java.simpleName
                        fragmentRef = WeakReference(fragment)
                    }
                    // Keyed by the fragment's activity. Unlike the activity path, each entry gets
                    // its own new WeakReference rather than sharing uiMsg's.
                    fragmentInfoWeakHashMap[fragment.activity]?.also {
                        it.apply {
                            actName = uiMsg.actName
                            frgName = uiMsg.frgName
                            fragmentRef = WeakReference(fragment)
                        }
                    } ?: run {
                        UIMsg("", "").also {
                            it.apply {
                                actName = uiMsg.actName
                                frgName = uiMsg.frgName
                                fragmentRef = WeakReference(fragment)
                            }
                            fragmentInfoWeakHashMap[fragment.activity] = it
                        }
                    }
                } catch (e: Exception) {
                    "ERROR: $e".run {
                        DebugOnlyRunner.instance.logError(this)
                    }
                }

            }

            override fun onFragmentViewCreated(
                fragmentManager: FragmentManager,
                fragment: Fragment,
                view: View,
                savedInstanceState: Bundle?
            ) {
                logFragmentEvent(fragment, "onFragmentViewCreated")
            }

            override fun onFragmentPaused(fragmentManager: FragmentManager, fragment: Fragment) {
                logFragmentEvent(fragment, "onFragmentPaused")
            }

            override fun onFragmentViewDestroyed(
                fragmentManager: FragmentManager,
                fragment: Fragment
            ) {
                logFragmentEvent(fragment, "onFragmentViewDestroyed")
            }

            override fun onFragmentStopped(fragmentManager: FragmentManager, fragment: Fragment) {
                logFragmentEvent(fragment, "onFragmentStopped")
            }

            override fun onFragmentActivityCreated(
                fragmentManager: FragmentManager,
                fragment: Fragment,
                savedInstanceState: Bundle?
            ) {
                logFragmentEvent(fragment, "onFragmentActivityCreated")
            }

            override fun onFragmentAttached(
                fragmentManager: FragmentManager,
                fragment: Fragment,
                context: Context
            ) {
                logFragmentEvent(fragment, "onFragmentAttached")
            }

            override fun onFragmentCreated(
                fragmentManager: FragmentManager,
                fragment: Fragment,
                savedInstanceState: Bundle?
            ) {
                logFragmentEvent(fragment, "onFragmentCreated")
            }

            override fun onFragmentStarted(fragmentManager: FragmentManager, fragment: Fragment) {
                logFragmentEvent(fragment, "onFragmentStarted")
            }

            override fun onFragmentSaveInstanceState(
                fragmentManager: FragmentManager,
                fragment: Fragment,
                outState: Bundle
            ) {
                logFragmentEvent(fragment, "onFragmentSaveInstanceState")
            }

            override fun onFragmentDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
                logFragmentEvent(fragment, "onFragmentDestroyed")
            }

            override fun onFragmentDetached(fragmentManager: FragmentManager, fragment: Fragment) {
                logFragmentEvent(fragment, "onFragmentDetached")
            }

            override fun onFragmentPreAttached(
                fragmentManager: FragmentManager,
                fragment: Fragment,
                context: Context
            ) {
                logFragmentEvent(fragment, "onFragmentPreAttached")
            }

            override fun onFragmentPreCreated(
                fragmentManager: FragmentManager,
                fragment: Fragment,
                savedInstanceState: Bundle?
            ) {
                logFragmentEvent(fragment, "onFragmentPreCreated")
            }

            /**
             * Builds a throwaway UIMsg only inside runIfDebug to format the log line, so the
             * shared uiMsg is never touched here. The lambda parameter shadows the object's field
             * of the same name.
             */
            private fun logFragmentEvent(fragment: Fragment, eventName: String) {
                DebugOnlyRunner.instance.runIfDebug {
                    UIMsg(fragment.activity?.localClassName ?: "", fragment::class.java.simpleName).also { uiMsg ->
                        uiMsg.fragmentRef = WeakReference(fragment)
                        "[NExpUITraceFragment.$eventName] $uiMsg".let { msg ->
                            DebugOnlyRunner.instance.logDebug(msg)
                        }
                    }
                }
            }
        }
    }()
}
