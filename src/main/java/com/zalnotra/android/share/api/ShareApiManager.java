/*
 * Process-wide registry that ties screens to share state, keyed by the activity or context's
 * toString(). preShare stores a request builder per activity; shareWithScreenShot later looks it
 * up and runs its ShareRequest, unless that activity's share panel is already open, in which case
 * it closes the panel. Builders, presenters and DX runtime contexts are held by weak reference.
 * Every map holds at most 20 keys and drops the earliest-inserted key first.
 * getTopPrioritySharePlatform chooses a one-click platform from the ShareConfig mode string, the
 * platform last saved for the venture and the configured default, and accepts only installed,
 * supported platforms.
 */
package com.zalnotra.android.share.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ChameleonWidgetUtil;
import com.zalnotra.android.share.analytics.IShareMonitor;
import com.zalnotra.android.share.config.ShareConfig;
import com.zalnotra.android.share.core.SharePresenter;
import com.zalnotra.android.share.dinamicx.BuildShareContextEvent;
import com.zalnotra.android.share.dinamicx.OneClickIconFunction;
import com.zalnotra.android.share.dinamicx.RefreshContainerEvent;
import com.zalnotra.android.share.dinamicx.ShareEventHandler;
import com.zalnotra.android.share.dinamicx.ShareTrackFunction;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.platform.SharePlatformManager;
import com.zalnotra.android.share.utils.PackageUtils;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * ShareApiManager
 */

public class ShareApiManager {
    public static final String TAG = "SHARE_API";
    /**
     * Public DCIM directory path, resolved once in the constructor; it stays null if that lookup
     * throws.
     */
    private String downloadPath;
    /**
     * Weakly held, so a builder disappears once nothing else references it; the key is the
     * activity's toString().
     */
    private Map<String, WeakReference<IShareRequestBuilder>> requestBuilders;
    private Map<String, WeakReference<SharePresenter>> sharePresenters;
    //key: venture
    private Map<String, ISharePlatform> lastPlatforms;
    private Map<String, WeakReference<DXRuntimeContext>> dxRuntimeContexts;
    /**
     * Capped at 20 like the other maps: removeEldestEntry runs after each put and drops the
     * earliest-inserted entry once the size reaches 21. Putting an existing key again does not
     * move it.
     */
    private Map<String, IShareRequestBuilder> innerRequestBuilders = new LinkedHashMap<String, IShareRequestBuilder>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, IShareRequestBuilder> eldest) {
            return size() > 20;
        }
    };

    private IShareMonitor shareMonitor;


    /**
     * The DCIM lookup is the last step, so if it throws, only downloadPath is left unset.
     */
    private ShareApiManager() {
        try {
            requestBuilders = new LinkedHashMap<String, WeakReference<IShareRequestBuilder>>() {
                protected boolean removeEldestEntry(Map.Entry<String, WeakReference<IShareRequestBuilder>> eldest) {
                    return size() > 20;
                }
            };

            sharePresenters = new LinkedHashMap<String, WeakReference<SharePresenter>>() {
                protected boolean removeEldestEntry(Map.Entry<String, WeakReference<SharePresenter>> eldest) {
                    return size() > 20;
                }
            };

            lastPlatforms = new LinkedHashMap<String, ISharePlatform>() {
                protected boolean removeEldestEntry(Map.Entry<String, ISharePlatform> eldest) {
                    return size() > 20;
                }
            };

            dxRuntimeContexts = new LinkedHashMap<String, WeakReference<DXRuntimeContext>>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, WeakReference<DXRuntimeContext>> eldest) {
                    return size() > 20;
                }
            };

            downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        } catch (Exception e) {
            //ignore
        }
    }

    private static ShareApiManager instance;

    public static ShareApiManager getInstance() {
        if (instance == null) {
            synchronized (ShareApiManager.class) {
                if (instance == null) {
                    instance = new ShareApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * share with screen shot
     */
    public boolean shareWithScreenShot(@NonNull Activity activity, @Nullable Uri screenShotUri, @Nullable Uri downloadUri) {
        // Returns true only when the registered request's share() returns true. It returns false
        // when the activity is null or finishing, no builder is registered or the builder was
        // collected, the builder gives no request, or a panel for this activity is already
        // showing.
        if (activity != null && !activity.isFinishing()) {
            String hash = activity.toString();
            WeakReference<IShareRequestBuilder> builderWeakReference = requestBuilders.get(hash);
            if (builderWeakReference == null) {
                AppLogger.error(TAG, "shareWithScreenShot failed with empty IShareRequestBuilder");
                return false;
            }

            // The weak reference is cleared if nothing else held the builder, for example a
            // builder passed to the second preShare that the caller let go.
            IShareRequestBuilder requestBuilder = builderWeakReference.get();

            if (requestBuilder == null) {
                AppLogger.error(TAG, "shareWithScreenShot failed with empty IShareRequestBuilder");
                return false;
            }

            ShareRequest shareRequest = requestBuilder.getShareRequest();
            if (shareRequest == null) {
                AppLogger.error(TAG, "shareWithScreenShot failed with empty shareRequest");
                return false;
            }

            // An open panel is closed instead of opening a second share, and the call then reports
            // false.
            SharePresenter presenter = ShareApiManager.getInstance().getSharePresenter(activity.toString());
            if (presenter != null && presenter.isPanelShowing()) {
                presenter.dismissPanel();
                AppLogger.debug(TAG, "shareWithScreenShot continue the share panel has been show, return true");
                return false;
            }
            return shareRequest.share();
        }

        AppLogger.error(TAG, "shareWithScreenShot failed with empty activity");
        return false;
    }

    /**
     * bind DXEngine
     */
    public void bindDxEngine(@Nullable DinamicXEngine dinamicXEngine) {
        if (dinamicXEngine != null) {
            dinamicXEngine.u(4586838022920688058L, new OneClickIconFunction());
            dinamicXEngine.v(7085673142542529023L, new BuildShareContextEvent());
            dinamicXEngine.v(8279549815287364387L, new ShareTrackFunction());
            dinamicXEngine.v(-4216329747066450152L, new ShareEventHandler());
            dinamicXEngine.v(-7814674875365924584L, new RefreshContainerEvent());
        }
    }

    /**
     * buildDxRuntimeContext
     */
    public void buildDxRuntimeContext(Context activity, DXRuntimeContext dxRuntimeContext) {
        // Stored weakly under the context's toString(), the same key that getDxRuntimeContxt later
        // looks up; null inputs are ignored.
        if (activity != null && dxRuntimeContext != null) {
            WeakReference<DXRuntimeContext> weakReference = new WeakReference(dxRuntimeContext);
            dxRuntimeContexts.put(activity.toString(), weakReference);
        }
    }

    /**
     * buildSharePresenter
     * @param hashStr activity hash
     */
    public SharePresenter buildSharePresenter(String hashStr) {
        // The new presenter is referenced only weakly here, so the caller must keep the returned
        // object; after it is collected, getSharePresenter returns null for this key.
        WeakReference<SharePresenter> weakReference = new WeakReference<>(new SharePresenter());
        sharePresenters.put(hashStr, weakReference);
        return weakReference.get();
    }

    /**
     * share with ShareRequest
     */
    public void preShare(Activity activity, ShareRequest shareRequest) {
        // The builder is kept strongly in innerRequestBuilders so it is not collected before
        // shareWithScreenShot runs.
        InnerShareRequestBuilder builder = new InnerShareRequestBuilder(shareRequest);
        // A repeat call for the same activity replaces both the strong entry and the weak entry.
        innerRequestBuilders.put(activity.toString(), builder);
        WeakReference<IShareRequestBuilder> weakReference = new WeakReference<>(builder);
        requestBuilders.put(activity.toString(), weakReference);
    }

    /**
     * preshare with IShareRequestBuilder
     */
    public void preShare(Activity activity, IShareRequestBuilder requestBuilder) {
        // Only a weak reference is kept, so the caller must hold requestBuilder for as long as
        // shareWithScreenShot may need it.
        if (activity == null) {
            AppLogger.error(TAG, "pre share failed with empty activity");
            return;
        }

        WeakReference<IShareRequestBuilder> weakReference = new WeakReference<>(requestBuilder);
        requestBuilders.put(activity.toString(), weakReference);
    }

    /**
     * Returns the same fixed request every time; preShare(Activity, ShareRequest) uses it to fit a
     * plain request into the builder map.
     */
    private class InnerShareRequestBuilder implements IShareRequestBuilder {

        private ShareRequest shareRequest;

        public InnerShareRequestBuilder(ShareRequest shareRequest) {
            this.shareRequest = shareRequest;
        }

        @Override
        public ShareRequest getShareRequest() {
            return shareRequest;
        }
    }

    /**
     * The platform with the highest priority
     */
    @Nullable
    public ISharePlatform getTopPrioritySharePlatform(int venture) {
        // Examples: an empty mode returns null; any mode containing "none" returns null, even
        // "none,change", because that check comes first; a mode containing "change" tries the
        // venture's last platform before the default; any other mode goes straight to the default.
        String oneClickStrategy = ShareConfig.getInstance().getOneClickShareMode();

        //empty, disable one click share
        if (TextUtils.isEmpty(oneClickStrategy)) {
            return null;
        }

        //none, disable one click share
        if (!TextUtils.isEmpty(oneClickStrategy) && oneClickStrategy.contains("none")) {
            return null;
        }

        //change platform, use lastShare Platform in priority
        if (!TextUtils.isEmpty(oneClickStrategy) && oneClickStrategy.contains("change")) {
            ISharePlatform platform = getLastSharePlatform(venture);
            if (isValidPlatform(platform)) {
                return platform;
            }
        }

        //use default platform
        ISharePlatform defaultSharePlatform = getDefaultSharePlatformByVenture();

        // The default has already passed the install check; isValidPlatform adds the isSupported()
        // requirement.
        if (isValidPlatform(defaultSharePlatform)) {
            return defaultSharePlatform;
        }

        return null;
    }

    /**
     * save ISharePlatform by venture
     */
    public void saveLastSharePlatform(int venture, ISharePlatform platform) {
        // A null platform is ignored, so the venture keeps its previous choice.
        if (platform == null) {
            return;
        }

        if (lastPlatforms != null) {
            lastPlatforms.put(String.valueOf(venture), platform);
        }
    }

    /**
     * impl of get last platform by ventura
     */
    @Nullable
    public ISharePlatform getLastSharePlatform(int venture) {
        if (lastPlatforms != null) {
            return lastPlatforms.get(String.valueOf(venture));
        }
        return null;
    }

    /**
     * get SharePresenter
     * @param hash activity hash
     */
    public SharePresenter getSharePresenter(String hash) {
        // Returns null when no presenter was built for this key, the entry was evicted by the
        // 20-entry cap, or the presenter was collected.
        WeakReference<SharePresenter> weakReference = null;
        if (sharePresenters != null) {
            weakReference = sharePresenters.get(hash);
        }

        if (weakReference != null) {
            return weakReference.get();
        }

        return null;
    }

    /**
     * get Downloath path
     */
    public String getDownloadPath() {
        return downloadPath;
    }

    /**
     * get DXRuntimeContext by context
     */
    @Nullable
    public DXRuntimeContext getDxRuntimeContxt(Context context) {
        if (context == null) {
            return null;
        }
        // Returns null when no context was stored for this key, the entry was evicted, or the
        // referenced object was collected.
        WeakReference<DXRuntimeContext> weakReference = dxRuntimeContexts != null ? dxRuntimeContexts.get(context.toString()) : null;
        return weakReference != null ? weakReference.get() : null;
    }

    /**
     * Gets the default ISharePlatform according to the venture
     */
    @Nullable
    public ISharePlatform getDefaultSharePlatformByVenture() {
        // The venture is not consulted: the configured name is mapped through SHARE_PLATFORM.of to
        // a registered platform, which is returned only if its package is installed.
        String defaultPlatform = ShareConfig.getInstance().getDefaultSharePlatform();
        ISharePlatform platform = SharePlatformManager.getInstance().getSharePlatform(ShareRequest.SHARE_PLATFORM.of(defaultPlatform));
        if (platform != null) {
            boolean pkgInstall = isPlatformInstall(platform);
            platform.toString();
            if (pkgInstall) {
                return platform;
            }
        }

        return null;
    }

    /**
     * impl of ISharePlatform install status check
     */
    public boolean isPlatformInstall(@Nullable ISharePlatform platform) {
        // Any Throwable from the package lookup counts as not installed.
        if (platform == null) {
            return false;
        }
        try {
            return PackageUtils.isInstalled(platform.getPlatformPackage());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * check ISharePlatform
     */
    public boolean isValidPlatform(ISharePlatform platform) {
        // A platform is valid only if it is non-null, its package is installed and it reports
        // isSupported().
        if (platform == null) {
            return false;
        }
        if (!isPlatformInstall(platform)) {
            return false;
        }

        boolean isSupport = platform.isSupported();
        if (isSupport) {
            return true;
        }

        return false;
    }

    /**
     * refresh one click share view
     * @param context activity
     */
    public void refreshOneClickShareDxView(Context context) {
        // Sends a "refresh" event with no arguments to the Chameleon found for this context's
        // stored DX runtime context; it does nothing if any link in that chain is missing.
        if (context == null) {
            return;
        }

        DXRuntimeContext dxRuntimeContext = getDxRuntimeContxt(context);

        if (dxRuntimeContext == null) {
            return;
        }
        Chameleon DXCorner = ChameleonWidgetUtil.getChameleon(dxRuntimeContext);

        if (DXCorner == null) {
            return;
        }

        DXCorner.sendEvent("refresh", new Object[0]);
    }

    /**
     * get ShareMonitor
     */
    public IShareMonitor getShareMonitor() {
        return shareMonitor;
    }

    /**
     * set ShareMonitor
     */
    public void setShareMonitor(IShareMonitor shareMonitor) {
        this.shareMonitor = shareMonitor;
    }

    /**
     * set orange namespace
     */
    public void setShareOrangeNameSpace(String nameSpace) {
        // Writes the static ShareConfig.configNamespace, so the value applies to every ShareConfig
        // reader in the process.
        ShareConfig.configNamespace = nameSpace;
    }
}
