/*
 * Builds and launches an Android navigation from a URL through a fluent builder: callers create an
 * instance with fromUrl, navigate, navigation or fromRequest, add query parameters, extras, flags
 * and animations, then call start or startForResult. startForResult reads the closeAnim query flag
 * and, when the configured short-link processor claims the URI, defers to its callback; otherwise,
 * or once the callback fires, startNavigation records the URL in a ten-entry history and calls
 * getIntent. getIntent runs the global interceptors, settles whether H5 is limited, lets the
 * H5OrWeexObserver take over, runs the target interceptors and falls back through targets, the URI
 * intent resolver and the not-found handler. All of these read one static Configuration, so its
 * settings and the default animations are shared by every instance.
 */
package com.zalnotra.nav;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.cache.f_2;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ali.ha.fulltrace.a_2;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.monitor.NavMonitorManager;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class Dragon implements Navigation, Navigation.NavigationStarter {
    private static final Configuration globalConfiguration = new Configuration();
    private static int defaultEnterAnim;
    private static int defaultExitAnim;
    /**
     * Most recent URL first, capped at ten; both the writer and the reader hold the Dragon.class
     * lock.
     */
    private static final LinkedList<String> navUrlQueue = new LinkedList<String>();
    private static IntentListener intentListener;
    private Context context;
    private Integer flags;
    private Bundle extras;
    private boolean outsideChain = false;
    private int enterAnim = 0;
    private int exitAnim = 0;
    /**
     * Starts false; setLimitH5 or a hybrid=1 query parameter can set it, and getIntent passes it
     * to the H5OrWeexObserver.
     */
    private boolean limitH5 = false;
    /**
     * When true, getIntent skips only the first global interceptor and then clears the flag, so a
     * second getIntent call skips none.
     */
    private boolean jumpAplusInterceptor = false;
    private boolean animationEnabled = true;
    Uri uri;
    /**
     * Query parameters appended to the URI at the start of getIntent; a later put of the same key
     * replaces the earlier value.
     */
    private HashMap queryParams;


    private String getUriPath(){
        String path = this.uri.getPath();
        // Drops one leading slash, so /item/detail is looked up in the target registry as
        // item/detail.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    /**
     * Writes under a fixed tag only while logging is enabled in the global configuration; priority
     * is an android.util.Log level, such as 4 for INFO, 5 for WARN or 6 for ERROR.
     */
    public static void log(int priority, String message) {
        if (Dragon.globalConfiguration.isLogEnabled()) {
            Log.println(priority, "libDragon.so", message);
        }
    }

    /**
     * Produces the intent to launch, or null when no handler exists; requestCode is not read. The
     * steps run in a fixed order: tag the extras with source data, append query parameters, run
     * the global interceptors, settle limitH5, try the H5OrWeexObserver, run the target
     * interceptors, then build the internal navigation intent with fallbacks. A chain stopped
     * early returns whichever intent was last assigned, which starts as an empty Intent.
     */
    @Override
    public final Intent getIntent(int requestCode) {
        try {
            // Each put writes into the same extras bundle that startNavigation later copies into
            // the launched intent; host, scheme and path are URL-encoded and stored only when
            // present, and the full URI is stored before the queued query parameters are appended.
            this.putBoolean("__from_dragon__", true);
            if (!TextUtils.isEmpty(this.uri.getHost())) {
                this.putString("lazada_source_host", IntentUtils.urlEncode(this.uri.getHost()));
            }
            this.putBoolean("lazada_is_outchain", this.outsideChain);
            if (!TextUtils.isEmpty(this.uri.getScheme())) {
                this.putString("origin_scheme", IntentUtils.urlEncode(this.uri.getScheme()));
            }
            if (!TextUtils.isEmpty(this.uri.getPath())) {
                this.putString("origin_path", IntentUtils.urlEncode(this.uri.getPath()));
            }
            this.putString("__original_url__", this.uri.toString());
        }
        catch (Throwable throwable) {
            // the source extras are best effort
        }
        // appendQueryParameter adds rather than replaces, so a key already in the URI is
        // duplicated: x?a=1 plus a queued a=2 gives x?a=1&a=2.
        Uri.Builder builder = this.uri.buildUpon();
        for (String key : (Set<String>) this.queryParams.keySet()) {
            builder.appendQueryParameter(key, (String) this.queryParams.get(key));
        }
        this.uri = builder.build();
        Dragon.log(4, String.format("The source URI STEP 1  (%s)", this.uri));
        // Each interceptor receives the chain returned by the previous one, so a rewritten URI
        // flows on; the extras are reattached every time because a returned chain may be a new
        // object.
        Chain chain = new Chain(this.uri);
        for (NavInterceptor interceptor : (ArrayList<NavInterceptor>) Dragon.globalConfiguration.getInterceptors()) {
            if (this.jumpAplusInterceptor) {
                this.jumpAplusInterceptor = false;
                continue;
            }
            chain.setExtra(this.extras);
            chain = interceptor.intercept(chain);
            // An abort ends the loop, the aborted chain's URI still becomes this.uri, and every
            // later stage checks isProceed, so getIntent returns the empty Intent created before
            // those stages.
            if (!chain.isProceed()) {
                Dragon.log(4, a_2.a("The source URI has been passed to your ")
                        .append(interceptor.getClass().getName()).append(", and been aborted by the interceptor.").toString());
                break;
            }
        }
        this.uri = chain.getUri();
        Dragon.log(4, String.format("The source URI STEP 2  (%s)  and is all limit h5 (%s)", this.uri, Boolean.FALSE));
        // Runs only when limitH5 was not already requested: it then becomes true exactly when the
        // hybrid query parameter equals 1, and the whitelist logic below may turn it back off.
        if (!this.limitH5 && (this.limitH5 = TextUtils.equals(this.uri.getQueryParameter("hybrid"), "1"))) {
            Uri current = this.uri;
            // a whitelisted path lifts the H5 limit again unless the user is in the A/B bucket
            boolean switchLimit = false;
            if (current != null && !TextUtils.isEmpty(current.getPath())) {
                ConfigService configService = ServiceLocator.getService(ConfigService.class);
                // Both lists come from the config service as comma-separated regular expressions;
                // matches() needs the whole path to match, so a pattern without a trailing .*
                // accepts only that exact path.
                String whiteList = configService.resolveConfig("lazada_nav_configuration", "hybridPathWhiteList",
                        "/cl/arise-omlp/.*,/ch/arise-omlp/.*");
                String blackList = configService.resolveConfig("lazada_nav_configuration", "hybridPathBlackList", "");
                Dragon.log(4, String.format("%s", f_2.a("hybridWhiteList---:", whiteList, "hybridBlackList---:", blackList, "---url:")
                        .append(current.getPath()).toString()));
                if (!TextUtils.isEmpty(blackList)) {
                    for (String pattern : blackList.split(",")) {
                        if (!TextUtils.isEmpty(pattern) && Pattern.compile(pattern).matcher(current.getPath()).matches()) {
                            Dragon.log(4, String.format("hybridBlackList---1"));
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(whiteList)) {
                    String[] patterns = whiteList.split(",");
                    if (patterns != null && patterns.length > 0) {
                        for (String pattern : patterns) {
                            if (!TextUtils.isEmpty(pattern) && Pattern.compile(pattern).matcher(current.getPath()).matches()) {
                                switchLimit = true;
                                break;
                            }
                        }
                    }
                }
                // A whitelisted path sends an analytics hit recording whether the user is in the
                // bucket, whichever way the check goes.
                if (switchLimit) {
                    boolean inBucket = AbTestHelper.isInBucket(10);
                    MrvUtHelper hit = MrvUtHelper.createCustomHit("omlp", "omlp_traffic");
                    hit.addArg("h5", inBucket ? "1" : "0");
                    hit.addArg("scene", "navAndroid");
                    hit.send2();
                    if (inBucket) {
                        switchLimit = false;
                    }
                }
            }
            // Flips limitH5 from true back to false: hybrid=1 on a whitelisted path outside the
            // bucket opens without the H5 limit.
            if (switchLimit) {
                this.limitH5 ^= true;
            }
        }
        Dragon.log(4, String.format(a_2.a("bLimitH5:").append(this.limitH5).toString()));
        Intent intent = new Intent();
        // An observer intent that resolves ends the chain, unless the URI is both hybrid=1 and
        // scheme zaldelio.
        if (chain.isProceed()) {
            H5OrWeexObserver h5OrWeexObserver = Dragon.globalConfiguration.getH5OrWeexObserver();
            if (h5OrWeexObserver != null) {
                // The observer's intent replaces the empty one; if it does not resolve, the chain
                // still proceeds and this intent is overwritten below, unless a target interceptor
                // aborts, in which case it is what getIntent returns.
                intent = h5OrWeexObserver.createH5OrWeexIntent(this.context, this.uri, this.limitH5, this.extras);
                if (IntentUtils.canResolveActivity(this.context, intent) && (!TextUtils.equals("1", this.uri.getQueryParameter("hybrid"))
                        || !TextUtils.equals("zaldelio", this.uri.getScheme()))) {
                    chain = chain.withoutProceed();
                }
            }
        }
        if (chain.isProceed()) {
            // A fresh chain starts here, so proceed is true again and the homepage flag is
            // whatever the target interceptors set.
            chain = new Chain(this.uri);
            for (NavInterceptor interceptor : (ArrayList<NavInterceptor>) Dragon.globalConfiguration.getTargetInterceptors()) {
                chain.setExtra(this.extras);
                chain = interceptor.intercept(chain);
                if (!chain.isProceed()) {
                    Dragon.log(4, a_2.a("The target URI has been passed to your ")
                            .append(interceptor.getClass().getName()).append(", and been aborted by the interceptor.").toString());
                    break;
                }
            }
            this.uri = chain.getUri();
        }
        Dragon.log(4, String.format("target uri (%s)", this.uri));
        if (chain.isProceed()) {
            intent = android.taobao.windvane.jsbridge.api.f_2.a("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
            if (IntentUtils.isBroadcastEnabled(this.context)) {
                intent.setPackage(this.context.getPackageName());
            }
            intent.addCategory("com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION");
            intent.setData(this.uri);
            // Clears the activities above an existing instance of the target and reuses it rather
            // than stacking a new one.
            if (chain.isHomepage()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            // Fallbacks when no activity handles the internal intent: first the registered
            // Target's UrlConversionInterface, then http or https URIs go to the UriIntentResolver
            // when one is set, anything else to the NotFoundHandler, and with neither the intent
            // is null and -1003 is reported.
            if (!IntentUtils.canResolveActivity(this.context, intent)) {
                if (this.hasTarget()) {
                    Target target = Dragon.globalConfiguration.findTarget(this.getUriPath());
                    Target.UrlConversionInterface urlConversionInterface = target.getUrlConversionInterface();
                    if (urlConversionInterface != null) {
                        this.uri.toString();
                        target.getTargetUrl();
                        intent = urlConversionInterface.toIntent();
                    }
                }
                if (!IntentUtils.canResolveActivity(this.context, intent)) {
                    Dragon.log(6, this.getUriPath() + " oldPageTarget not found");
                    Uri current = this.uri;
                    // The scheme test lowercases first, so HTTPS also reaches the resolver.
                    if (current.getScheme() != null && (current.getScheme().toLowerCase().equals("http")
                            || current.getScheme().toLowerCase().equals("https"))
                            && Dragon.globalConfiguration.getUriIntentResolver() != null) {
                        intent = Dragon.globalConfiguration.getUriIntentResolver().createIntent(current.toString());
                    } else if (Dragon.globalConfiguration.getNotFoundHandler() != null) {
                        intent = Dragon.globalConfiguration.getNotFoundHandler().createNotFoundIntent(this.context, current);
                    } else {
                        intent = null;
                    }
                    if (intent == null) {
                        NavMonitorManager.getInstance().report("-1003", this.uri, "uri passed to notfoundobservers");
                    }
                    Dragon.log(4, String.format("The source URI(%s) and extras have been passed to your HttpUrlNotFoundObservers or TargetNotFoundObservers, so that your TargetInterceptors will not get the URI.", this.uri));
                }
            }
        }
        // Pins internal navigation intents to this app's package whatever isBroadcastEnabled
        // returned earlier, including one built by a fallback that reused the action.
        if (intent != null && TextUtils.equals("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION", intent.getAction())) {
            intent.setPackage(this.context.getPackageName());
        }
        return intent;
    }

    /**
     * Records the URL, builds the intent and launches it. A null intent is reported as -1004, an
     * unresolvable one as -1001, and any exception as -1002, after which the NaviExceptionObserver
     * is told. With a non-activity context the launch adds FLAG_ACTIVITY_NEW_TASK and uses
     * startActivity, so requestCode and the animations are not applied.
     */
    public final void startNavigation(int requestCode){
        String url = this.uri.toString();
        synchronized (Dragon.class) {
            if (url != null && url.trim().length() > 0) {
                // Keeps at most ten entries: with ten stored, the oldest at the tail is dropped
                // before the new URL goes to the head.
                if (navUrlQueue.size() >= 10) {
                    navUrlQueue.removeLast();
                }
                navUrlQueue.addFirst(url);
                navUrlQueue.size();
            }
        }
        try {
            Intent intent = this.getIntent(requestCode);
            if (intent != null) {
                IntentUtils.setPackageIfNeeded(this.context, intent);
                // Explicit flags replace every flag set so far, including the clear-top pair from
                // a homepage chain; FLAG_ACTIVITY_NEW_TASK is added afterwards for non-activity
                // contexts.
                if (this.flags != null) {
                    intent.setFlags(this.flags.intValue());
                }
                // The builder's extras are merged on top of any extras the resolved intent already
                // carries, winning on equal keys.
                if (this.extras != null) {
                    intent.putExtras(this.extras);
                }
                // The listener gets the final intent object before the resolvability check, so
                // changes it makes are launched.
                if (Dragon.intentListener != null) {
                    Dragon.intentListener.onIntentReady(intent);
                }
                if (!IntentUtils.canResolveActivity(this.context, intent)) {
                    NavMonitorManager.getInstance().report("-1001", this.uri, null);
                    if (Dragon.globalConfiguration.getNotFoundHandler() != null) {
                        Dragon.globalConfiguration.getNotFoundHandler().createNotFoundIntent(this.context, this.uri);
                    }
                    return;
                }
                // -1 means a plain start; only this branch, with an Activity context, applies the
                // shared-element transition.
                if (requestCode == -1) {
                    if (!(this.context instanceof Activity)) {
                        if (this.context == null) {
                            return;
                        }
                        Dragon.log(5, "Use none activity context to start activity will be in a new task. -1");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        if (this.sharedElementView != null) {
                            this.sharedElementView.setTransitionName(this.transitionName);
                            this.context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation((Activity)this.context, this.sharedElementView, this.transitionName).toBundle());
                        } else {
                            this.context.startActivity(intent);
                        }
                        if (!this.animationEnabled){
                            return;
                        }
                        // Inside a TabActivity the parent also gets the transition, using the
                        // builder's animations or the static defaults when both are 0.
                        Activity activity = ((Activity)this.context).getParent();
                        if (activity != null && activity instanceof TabActivity){

                            int enterAnim = this.enterAnim;
                            int exitAnim = this.exitAnim;
                            if (enterAnim == 0 && exitAnim == 0) {
                                enterAnim = Dragon.defaultEnterAnim;
                                exitAnim = Dragon.defaultExitAnim;
                            }
                            activity.overridePendingTransition(enterAnim, exitAnim);
                        }
                        // Either animation being nonzero counts as a caller choice, so the static
                        // defaults are used only when both are 0.
                        if (this.enterAnim != 0 || this.exitAnim != 0){
                            ((Activity)this.context).overridePendingTransition(this.enterAnim, this.exitAnim);
                            return;
                        }
                        ((Activity)this.context).overridePendingTransition(Dragon.defaultEnterAnim, Dragon.defaultExitAnim);
                        return;
                    }
                } else {
                    if (!(this.context instanceof Activity)) {
                        if (this.context == null) {
                            return;
                        }
                        Dragon.log(5, "Use none activity context to start activity will be in a new task. >0");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else {
                        ((Activity)this.context).startActivityForResult(intent, requestCode);
                        if (!this.animationEnabled){
                            return;
                        }
                        if (this.enterAnim != 0 || this.exitAnim != 0){
                            ((Activity)this.context).overridePendingTransition(this.enterAnim, this.exitAnim);
                        } else {
                            ((Activity)this.context).overridePendingTransition(Dragon.defaultEnterAnim, Dragon.defaultExitAnim);
                        }
                        Activity activity = ((Activity)this.context).getParent();
                        if (activity == null || !(activity instanceof TabActivity)){
                            return;
                        }
                        int enterAnim = this.enterAnim;
                        int exitAnim = this.exitAnim;
                        if (enterAnim == 0 && exitAnim == 0) {
                            enterAnim = Dragon.defaultEnterAnim;
                            exitAnim = Dragon.defaultExitAnim;
                        }
                        activity.overridePendingTransition(enterAnim, exitAnim);
                        return;
                    }
                }
                // Reached only for non-activity contexts, which now carry FLAG_ACTIVITY_NEW_TASK.
                this.context.startActivity(intent);
                return;
            } else {
                Dragon.log(5, "The target Intent is null, maybe it has been intercepted or passed to your HttpUrlNotFoundObservers.");
                NavMonitorManager.getInstance().report("-1004", this.uri, null);
                return;
            }
        }
        catch (Throwable throwable) {
            // Any failure while building or launching, including one thrown by an interceptor or
            // observer, is reported and logged instead of propagating.
            NavMonitorManager.getInstance().report("-1002", this.uri, null);
            Dragon.log(6, Log.getStackTraceString(throwable));
            if (Dragon.globalConfiguration.getNaviExceptionObserver() != null) {
                Dragon.globalConfiguration.getNaviExceptionObserver().onNavigationError(this.context, throwable);
            }
            return;
        }
    }

    /**
     * Turns animation off when the URI has closeAnim=true (true ^ true gives false), and a flag
     * already off stays off. A short link goes to the processor with a continuation that calls
     * startNavigation later with the resolved or original URI; without a processor, or when it
     * declines the URI, navigation starts at once.
     */
    @Override
    public final void startForResult(int requestCode){
        boolean isShortUrl = false;
        try {
            if (this.animationEnabled && this.uri != null) {
                this.animationEnabled = this.uri.getBooleanQueryParameter("closeAnim", false) ^ true;
            }
        }
        catch (Throwable throwable) {
            // the animation flag is optional
        }
        Uri uri = this.uri;
        Configuration configuration = Dragon.globalConfiguration;
        ShortLinkProc shortLinkProcessor = configuration.getShortLinkProcessor();
        if (!(shortLinkProcessor == null ? isShortUrl : shortLinkProcessor.isShortLink(uri))) {
            this.startNavigation(requestCode);
            return;
        }
        Uri shortUri = this.uri;
        shortLinkProcessor = configuration.getShortLinkProcessor();
        if (shortLinkProcessor != null) {
            shortLinkProcessor.resolveShortLink(shortUri, new ShortLinkContinuation(this, requestCode, shortUri));
        }
    }

    /**
     * Extras and query parameters start empty so the put and append methods never meet null.
     */
    private Dragon(Context context, UriBuilder uriBuilder) {
        this.context = context;
        this.uri = uriBuilder.build();
        this.extras = new Bundle();
        this.queryParams = new HashMap();
    }

    private Dragon(Context context, String url) {
        this.context = context;
        this.uri = Uri.parse(url);
        this.extras = new Bundle();
        this.queryParams = new HashMap();
    }

    public static Configuration getGlobalConfiguration() {
        return Dragon.globalConfiguration;
    }

    public static Dragon fromRequest(Context context, UriBuilder uriBuilder) {
        return new Dragon(context, uriBuilder);
    }

    /** Starts navigating to the URL (same as fromUrl). */
    public static Dragon navigation(Context context, String url) {
        return fromUrl(context, url);
    }

    public static Dragon navigate(Context context, String url) {
        return fromUrl(context, url);
    }

    public static Dragon fromUrl(Context context, String url) {
        // The URL is trimmed before parsing, so leading or trailing spaces do not end up in the
        // scheme or path.
        return new Dragon(context, url.trim());
    }

    public static LinkedList<String> getNavUrlQueue() {
        synchronized (Dragon.class) {
            // Returns a copy taken under the lock, so callers can iterate without racing
            // startNavigation.
            return new LinkedList<String>(navUrlQueue);
        }
    }

    public static Map<String, Target> getTargetMap() {
        // A read-only view over the live registry map, not a snapshot.
        return Collections.unmodifiableMap(Dragon.globalConfiguration.getTargetMap());
    }

    public static List<Target> getTargets() {
        ArrayList<Target> arrayList = new ArrayList<Target>(globalConfiguration.getTargetMap().values());
        return Collections.unmodifiableList(arrayList);
    }

    public static void setIntentListener(IntentListener listener) {
        Dragon.intentListener = listener;
    }

    /**
     * Used whenever an instance has both enterAnim and exitAnim at 0.
     */
    public static void setTransitionAnim(int enterAnim, int exitAnim) {
        Dragon.defaultEnterAnim = enterAnim;
        defaultExitAnim = exitAnim;
    }

    @Override
    public final Navigation appendQueryParameter(String key, String value) {
        this.queryParams.put(key, value);
        return this;
    }

    public final void disableAnimation() {
        this.animationEnabled = false;
    }

    public final Dragon putBoolean(String key, boolean value) {
        this.extras.putBoolean(key, value);
        return this;
    }

    @Override
    public final boolean hasTarget() {
        return Dragon.globalConfiguration.findTarget(this.getUriPath()) != null;
    }

    public final Dragon putExtras(Bundle bundle) {
        this.extras.putAll(bundle);
        return this;
    }

    /**
     * Takes the value before the key, unlike the other put methods.
     */
    public final Dragon putInt(int value, String key) {
        this.extras.putInt(key, value);
        return this;
    }

    private String transitionName;
    private android.view.View sharedElementView;

    /**
     * Only the requestCode -1 launch from an Activity context uses the view.
     */
    public final Dragon setSharedElement(View view){
        this.transitionName = "override_transition_name";
        this.sharedElementView = view;
        return this;
    }
    public final Dragon putSerializable(String key, Serializable serializable) {
        this.extras.putSerializable(key, serializable);
        return this;
    }

    public final Dragon putString(String key, String value) {
        this.extras.putString(key, value);
        return this;
    }

    public final Dragon putStringArrayList(String key, ArrayList<String> value) {
        this.extras.putStringArrayList(key, value);
        return this;
    }

    /** Asks for a scene transition; the shared element is named by setSharedElement. */
    public final Dragon enableSceneTransition() {
        // Without a view from setSharedElement no scene transition happens, since startNavigation
        // checks the view, not the name.
        this.transitionName = "override_transition_name";
        return this;
    }

    @Override
    public final Navigation setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    @Override
    public final Navigation setJumpAplusIntereptor(boolean jump) {
        this.jumpAplusInterceptor = jump;
        return this;
    }

    @Override
    public final Navigation setLimitH5(boolean limitH5) {
        this.limitH5 = limitH5;
        return this;
    }

    @Override
    public final Navigation setOutSideChain() {
        this.outsideChain = true;
        return this;
    }

    /**
     * Repeats the closeAnim check that startForResult also makes, then launches with requestCode
     * -1.
     */
    @Override
    public final void start() {
        try {
            if (this.animationEnabled && this.uri != null) {
                this.animationEnabled = this.uri.getBooleanQueryParameter("closeAnim", false) ^ true;
            }
        }
        catch (Throwable throwable) {
            // the animation flag is optional
        }
        this.startForResult(-1);
    }

    /**
     * Returns the same instance, narrowed to the two start methods.
     */
    @Override
    public final Navigation.NavigationStarter thenExtra() {
        return this;
    }

    @Override
    public final Navigation transitionAnim(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }
}
