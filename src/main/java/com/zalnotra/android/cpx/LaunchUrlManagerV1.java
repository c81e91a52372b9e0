/*
 * Holds the pending launch URI and decides whether and when to navigate to it. Callers register
 * URIs through setLaunchUri or setLaunchUrl and signal the home screen through
 * onEnterHomeActivity. tryJumpLaunchUrl then applies two config-controlled gates and a 9000 ms
 * window measured from entering home. It posts a NavLaunchTask to the front of the UI queue. That
 * task navigates and calls markJumped, which sets and persists launched. InitTask restores
 * launched from preferences on a background thread. Each decision point emits a numbered link step
 * and, on failures, a diagnostic event.
 */
package com.zalnotra.android.cpx;

import android.net.Uri;
import android.text.TextUtils;

import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.TaoLogUtil;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.cpx.util.CpxPreferences;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import java.util.HashMap;

import strings.StringBuilders;

public final class LaunchUrlManagerV1 implements LaunchUrlManager {
    /**
     * True once a jump has happened, in this process or in an earlier one through the persisted
     * "jumped" flag.
     */
    boolean launched = false;
    Uri launchUri;

    /**
     * Set by InitTask or markJumped, and keeps InitTask from applying the stored flag after a jump
     * has already been recorded.
     */
    boolean jumpScheduled = false;
    /**
     * Starts at 0, so the first URI with any non-negative source is accepted. Source 1 is reported
     * as a separate flag in every link step.
     */
    int source;
    boolean enteredHome = false;
    /**
     * Stays 0 until onEnterHomeActivity runs. A jump tried before that gets a cost near the
     * current epoch time and always fails the 9000 ms check.
     */
    private long startTime;

    public LaunchUrlManagerV1() {
        TaskExecutor.postBg(new InitTask(this));
    }

    @Override
    public void setLaunchUri(Uri launchUri, int source) {
        if (launchUri == null) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("CPX_UTILS_CpxLaunchUrlManagerImplV1", "uri is null");
            return;
        }
        // A URI replaces the stored one only at equal or higher priority. For example, with source
        // 2 stored, a URI with source 1 is ignored but still logged.
        if (source >= this.source) {
            this.launchUri = launchUri;
            this.source = source;
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS", com.ali.ha.fulltrace.a_2.a("set launch uri:")
                .append(launchUri.toString())
                .append(" source:")
                .append(source)
                .toString());
    }

    @Override
    public void setLaunchUrl(String launchUrl, int source) {
        if (TextUtils.isEmpty(launchUrl)) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS_CpxLaunchUrlManagerImplV1", "url is empty");
            return;
        }
        // Uri.parse does not validate its input, so any non-empty text becomes a stored URI.
        Uri launchUri = Uri.parse(launchUrl);
        setLaunchUri(launchUri, source);
    }


    @Override
    public final void onEnterHomeActivity() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS_CpxLaunchUrlManagerImplV1", "enter home activity!!!");
        enteredHome = true;
        // The start time is set right before the jump attempt, so this first attempt has a cost
        // near zero and passes the time check if the other gates allow it.
        startTime = System.currentTimeMillis();
        tryJumpLaunchUrl(0, "", "", false);
    }

    @Override
    public final void tryJumpLaunchUrl(int scene, String referer, String from, boolean fromGms) {
        android.taobao.windvane.extra.uc.a_2.b("tryJumpLaunchUrl1:", from, "CPX_UTILS_CpxLaunchUrlManagerImplV1");
        CpxUtReporter.reportLinkStepDetail("13", fromGms, this.source == 1, referer, launchUri, from, "1", scene, launched, enteredHome);

        // can jump to launch url
        final boolean canTryJumpLaunchUrl = TextUtils.equals("1",
                ServiceLocator.getService(ConfigService.class).resolveConfig("zaldelio_cpx_config", "checkCantJumpLaunchUrl", "1"))
                ? launchUri != null
                : !launched && launchUri != null;
        if (!canTryJumpLaunchUrl) {
            CpxUtReporter.reportLinkStepDetail("14", fromGms, this.source == 1, referer, launchUri, from, "1", scene, launched, enteredHome);
            HashMap map = buildDiagnosticMap(scene);
            map.put("referer", referer);
            map.put("from", from);
            map.put("updateFromGms", fromGms + "");
            reportDiagnose("cpx_launcher_url_step_14", map);
            return;
        }

        CpxUtReporter.reportLinkStepDetail("2", fromGms, this.source == 1, referer, launchUri, from, "1", scene, launched, enteredHome);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS_CpxLaunchUrlManagerImplV1", "start try jump to launch url");

        // A second gate, preCheckCanLaunch. With "1", the default, it needs only a URI. Otherwise
        // it also needs !launched and enteredHome. So with default config, a URI set before home
        // can jump as soon as a caller tries.
        boolean canLaunchUrl = TextUtils.equals("1", ServiceLocator.getService(ConfigService.class).resolveConfig("zaldelio_cpx_config", "preCheckCanLaunch", "1"))
                ? (launchUri != null)
                : (!launched && launchUri != null && enteredHome);
        if (!canLaunchUrl) {
            // The arguments added here are their own names as literal strings, not the field
            // values.
            MrvUtHelper mrvUtHelper = MrvUtHelper.createCustomHit("CpxLaunchUrlManager", "preCheckCanLaunch");
            mrvUtHelper.addArg("mIsLaunched", "mIsLaunched");
            mrvUtHelper.addArg("mLaunchUri", "mLaunchUri");
            mrvUtHelper.addArg("mEnterHomeActivity", "mEnterHomeActivity");
            mrvUtHelper.send2();
        }

        if (canLaunchUrl) {
            CpxUtReporter.reportLinkStepDetail("12", fromGms, this.source == 1, referer, launchUri, from, "1", scene, launched, enteredHome);
            // The elapsed time is measured from entering home. For example, entering at T and
            // trying at T+3000 gives cost 3000, which is under the limit, so the jump proceeds.
            // Trying at T+12000 instead takes the step 17 branch and does not navigate.
            long cost = System.currentTimeMillis() - startTime;
            TaoLogUtil.logAppended(StringBuilders.of("costTime:", cost, "---mStartTimeEnterHome:"), startTime, "CPX_UTILS_CpxLaunchUrlManagerImplV1");
            if (cost < 9000L) {
                CpxUtReporter.reportLinkStepDetail("6", fromGms, this.source == 1, referer, launchUri, from, "1", scene, launched, enteredHome);
                reportDiagnose("cpx_launcher_url_step_6", buildDiagnosticMap(scene));
                NavLaunchTask navLaunchTask = new NavLaunchTask(this, fromGms, referer, from, scene);
                // Posting to the front of the UI queue runs the navigation ahead of other pending
                // UI messages. The task reads launchUri when it runs, not now.
                TaskExecutor.getUiHandler().postAtFrontOfQueue(navLaunchTask);
            } else {
                // The detail field packs cost, start time and limit as "cost|start|9000" for this
                // timeout report.
                CpxUtReporter.reportLinkStepDetail("17", fromGms, this.source == 1, referer, launchUri, from, cost + "|" + startTime + "|9000", scene, launched, enteredHome);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("CPX_UTILS_CpxLaunchUrlManagerImplV1", "can not jump because over time:" + cost);
                HashMap map = buildDiagnosticMap(scene);
                map.put("time", "" + cost);
                map.put("from", from);
                map.put("mStartTimeEnterHome", android.support.v4.media.session.d_2.b(new StringBuilder(), this.startTime, ""));
                map.put("limitCostTime", "9000");
                String landingPageNativeUrl = launchUri == null ? "" : launchUri.toString();
                String landingPageUrl = CpxUtReporter.decodeUrl(landingPageNativeUrl);
                map.put("landingPageUrl", landingPageUrl == null ? "" : landingPageUrl);
                reportDiagnose("cpx_launcher_url_step_17", map);
            }

        } else {
            // Encodes the three precheck inputs (launched, URI present, entered home) as 1/0. For
            // example, a URI set before home with no jump yet gives "0,1,0".
            String checkState = (launched ? "1" : "0") + "," +
                    (launchUri != null ? "1" : "0") + "," +
                    (enteredHome ? "1" : "0");
            CpxUtReporter.reportLinkStepDetail("3", fromGms, this.source == 1, referer, launchUri, from,
                    android.taobao.windvane.embed.a_2.a(checkState, ",1")
                    , scene, launched, enteredHome);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS_CpxLaunchUrlManagerImplV1", "can not try jump, because pre check failed");
            HashMap h = buildDiagnosticMap(scene);
            reportDiagnose("cpx_launcher_url_step_3", h);
        }
    }

    /**
     * Stringifies the manager state for diagnostics. A null URI appears as "null" through string
     * concatenation.
     */
    final HashMap buildDiagnosticMap(int scene) {
        HashMap h = new HashMap();
        h.put("mIsLaunched", "" + launched);
        h.put("mLaunchUri", "" + launchUri);
        h.put("mSource", "" + source);
        h.put("scene", "" + scene);
        h.put("mEnterHomeActivity", "" + enteredHome);
        return h;
    }

    /**
     * Sends the same event name and arguments to both NExpManager and a custom UT hit, after
     * logging them.
     */
    static void reportDiagnose(String arg1, HashMap args) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CPX_UTILS_CpxLaunchUrlManagerImplV1", "reportDiagnose---arg1:" + arg1 + "---args:" + args);
        NExpManager.getInstance().reportWithTransformer("CPXLauncherUrlManger", arg1, args);
        MrvUtHelper mrvUtHelper = MrvUtHelper.createCustomHit("CpxLaunchUrlManager", arg1);
        mrvUtHelper.setArgs(args);
        mrvUtHelper.send2();
    }

    /**
     * Runs only on the first successful jump. It persists "jumped"="1" for InitTask on later
     * launches and sets both flags in memory. Repeat calls change nothing.
     */
    static void markJumped(LaunchUrlManagerV1 manager) {
        if (!manager.launched) {
            new CpxPreferences(LazGlobal.application).putString2("jumped", "1");
            manager.jumpScheduled = true;
            manager.launched = true;
        }
    }


}
