/*
 * Extends the URL image view with a URL rewrite step, per-view load options, cancel and reload
 * tied to window attachment, and a list of pluggable features. setImageUrl remembers the caller's
 * URL, passes it through the static inspector and loads the result, with phenixOptions converted
 * when set. With autoRelease on, detaching cancels the load and reattaching without a drawable
 * loads the remembered URL again. Each draw, onDraw, dispatchDraw and onLayout pass calls the
 * features that implement the matching callback interface before and after the superclass work.
 * Static state is shared by all instances: the inspector, the flags and a started-activity count.
 */
package com.zalnotra.android.uikit.view.image;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.phenix.intf.event.a_2;
import com.zalnotra.android.uikit.features.AbsFeature;
import com.zalnotra.android.uikit.features.callback.AbstractMediaNode;
import com.zalnotra.android.uikit.features.callback.CartView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's URL image view: loads its URL through the image loader (the uikit TUrlImageView it
 * extends), after passing it through the global final-URL inspector (which rewrites URLs, e.g.
 * to another image format), with the options set by setPhenixOptions. Features added with
 * addFeature (rounded corners, ratio...) are called around its drawing and layout.
 */
public class TUrlImageView extends com.zalnotra.android.uikit.view.BaseImageView {

    /** Rewrites an image URL just before it is loaded. */
    public interface FinalUrlInspector {
        String inspectFinalUrl(String url);
    }

    /**
     * Shared by every instance; volatile so a value set on one thread is seen by views loading on
     * another.
     */
    private static volatile FinalUrlInspector sFinalUrlInspector;
    private static volatile boolean sAutoSizeGif;
    private static volatile boolean sAppendWebp;
    private static volatile boolean sActivityCallbackRegistered;
    /**
     * Started minus stopped activities since registration, floored at zero.
     */
    private static volatile int sStartedActivities;

    /**
     * In insertion order; the draw pass runs its after-callbacks in reverse of this order.
     */
    private final List<AbsFeature<? super TUrlImageView>> features = new ArrayList<>();
    private PhenixOptions phenixOptions;
    private boolean skipAutoSize;
    private boolean forceAnimationStatic;
    private boolean autoRelease = true;
    private String priorityModuleName;
    private Drawable placeHoldForeground;
    /**
     * The URL as the caller passed it, kept so getImageUrl and reattachment use it rather than the
     * rewritten one.
     */
    private String requestedUrl;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setGlobalFinalUrlInspector(FinalUrlInspector inspector) {
        sFinalUrlInspector = inspector;
    }

    public static FinalUrlInspector getGlobalFinalUrlInspector() {
        return sFinalUrlInspector;
    }

    public static void setAutoSizeGif(boolean enable) {
        sAutoSizeGif = enable;
    }

    public static boolean isAutoSizeGif() {
        return sAutoSizeGif;
    }

    public static void enableAppendWebp(boolean enable) {
        sAppendWebp = enable;
    }

    public static boolean isAppendWebpEnabled() {
        return sAppendWebp;
    }

    /** Follows the app's activities, so that views know whether the app is shown. */
    public static synchronized void registerActivityCallback(Application app) {
        // Registers at most once; later calls, and a null app, do nothing.
        if (app == null || sActivityCallbackRegistered) {
            return;
        }
        sActivityCallbackRegistered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Floored at zero: if registration happens while an activity is already started,
                // its stop would otherwise bring the count to -1.
                sStartedActivities = Math.max(0, sStartedActivities - 1);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isAppVisible() {
        return sStartedActivities > 0;
    }

    @Override
    public void setImageUrl(String url) {
        requestedUrl = url;
        String finalUrl = url;
        FinalUrlInspector inspector = sFinalUrlInspector;
        // Null or empty URLs skip the inspector, and a null result from it keeps the original URL.
        if (inspector != null && url != null && !url.isEmpty()) {
            String inspected = inspector.inspectFinalUrl(url);
            if (inspected != null) {
                finalUrl = inspected;
            }
        }
        // Options are converted on every call, so changes made to the same PhenixOptions apply to
        // the next load.
        if (phenixOptions != null) {
            super.setImageUrl(finalUrl, phenixOptions.toLoaderOptions());
        } else {
            super.setImageUrl(finalUrl);
        }
    }

    public void setImageUrl(String url, PhenixOptions options) {
        phenixOptions = options;
        // The options stay on the view and apply to later setImageUrl calls too.
        setImageUrl(url);
    }

    /** The URL as the caller gave it (before the inspector rewrote it). */
    @Override
    public String getImageUrl() {
        return requestedUrl != null ? requestedUrl : super.getImageUrl();
    }

    public void setPhenixOptions(PhenixOptions options) {
        phenixOptions = options;
    }

    public PhenixOptions getPhenixOptions() {
        return phenixOptions;
    }

    public TUrlImageView succListener(a_2 listener) {
        l(listener);
        return this;
    }

    public TUrlImageView failListener(a_2 listener) {
        e(listener);
        return this;
    }

    public void setSkipAutoSize(boolean skip) {
        skipAutoSize = skip;
    }

    public boolean isSkipAutoSize() {
        return skipAutoSize;
    }

    public void setForceAnimationStatic(boolean forceStatic) {
        forceAnimationStatic = forceStatic;
        // Acts only on the drawable shown now; a drawable set later is not stopped by this setter.
        Drawable d = getDrawable();
        if (forceStatic && d instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) d).stop();
        }
    }

    public boolean isForceAnimationStatic() {
        return forceAnimationStatic;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public void setPriorityModuleName(String name) {
        priorityModuleName = name;
    }

    public String getPriorityModuleName() {
        return priorityModuleName;
    }

    /** A drawable shown over the image until the image has been loaded. */
    public void setPlaceHoldForeground(Drawable drawable) {
        placeHoldForeground = drawable;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the in-flight load when leaving the window; onAttachedToWindow then reloads if
        // nothing was shown.
        if (autoRelease && getImageLoadFeature() != null) {
            getImageLoadFeature().cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only when no drawable is present, so a view detached after its image arrived
        // keeps it without a new request.
        if (autoRelease && getDrawable() == null && requestedUrl != null && !requestedUrl.isEmpty()) {
            setImageUrl(requestedUrl);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean addFeature(AbsFeature feature) {
        // Rejects null and duplicates by equals, so a feature is hosted at most once.
        if (feature == null || features.contains(feature)) {
            return false;
        }
        features.add(feature);
        feature.setHost(this);
        // Requests layout as well as a redraw so features whose geometry depends on size get an
        // afterOnLayout pass.
        requestLayout();
        invalidate();
        return true;
    }

    public AbsFeature<? super TUrlImageView> findFeature(Class<?> type) {
        for (AbsFeature<? super TUrlImageView> f : features) {
            // Exact class match: a subclass instance, such as a RoundFeature when asking for
            // ShapeFeature, is not found.
            if (f.getClass() == type) {
                return f;
            }
        }
        return null;
    }

    public boolean removeFeature(Class<?> type) {
        AbsFeature<? super TUrlImageView> f = findFeature(type);
        if (f == null) {
            return false;
        }
        // Removes only the first feature of that exact class and detaches it from this host.
        features.remove(f);
        f.setHost(null);
        invalidate();
        return true;
    }

    public void clearFeatures() {
        for (AbsFeature<? super TUrlImageView> f : features) {
            // Each feature's host is cleared before the list is emptied.
            f.setHost(null);
        }
        features.clear();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        for (AbsFeature<? super TUrlImageView> f : features) {
            if (f instanceof AbstractMediaNode) {
                ((AbstractMediaNode) f).beforeDraw(canvas);
            }
        }
        super.draw(canvas);
        // Reverse order makes the pairs nest: with features A then B, calls run A.before,
        // B.before, draw, B.after, A.after, so a canvas save in A is restored last.
        for (int i = features.size() - 1; i >= 0; i--) {
            AbsFeature<? super TUrlImageView> f = features.get(i);
            if (f instanceof AbstractMediaNode) {
                ((AbstractMediaNode) f).afterDraw(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<? super TUrlImageView> f : features) {
            if (f instanceof AbstractMediaNode) {
                ((AbstractMediaNode) f).beforeOnDraw(canvas);
            }
        }
        super.onDraw(canvas);
        // Drawn above the image only while no drawable is set, sized to the whole view.
        if (placeHoldForeground != null && getDrawable() == null) {
            placeHoldForeground.setBounds(0, 0, getWidth(), getHeight());
            placeHoldForeground.draw(canvas);
        }
        // Unlike draw, the after-callbacks here and below run in insertion order.
        for (AbsFeature<? super TUrlImageView> f : features) {
            if (f instanceof AbstractMediaNode) {
                ((AbstractMediaNode) f).afterOnDraw(canvas);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (AbsFeature<? super TUrlImageView> f : features) {
            if (f instanceof AbstractMediaNode) {
                ((AbstractMediaNode) f).beforeDispatchDraw(canvas);
            }
        }
        super.dispatchDraw(canvas);
        for (AbsFeature<? super TUrlImageView> f : features) {
            if (f instanceof AbstractMediaNode) {
                ((AbstractMediaNode) f).afterDispatchDraw(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only features implementing CartView take part; ShapeFeature uses afterOnLayout to
        // rebuild its paths for the new size.
        for (AbsFeature<? super TUrlImageView> f : features) {
            if (f instanceof CartView) {
                ((CartView) f).beforeOnLayout(changed, left, top, right, bottom);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
        for (AbsFeature<? super TUrlImageView> f : features) {
            if (f instanceof CartView) {
                ((CartView) f).afterOnLayout(changed, left, top, right, bottom);
            }
        }
    }
}
