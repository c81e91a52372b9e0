/*
 * Exposes one process-wide entry point for deferred launch-URL navigation. It delegates every call
 * to a V1 or V2 LaunchUrlManager. The remote config key cpxLaunchUrlManagerV2 picks the
 * implementation once, at first access, and the choice then stays fixed for the process.
 */
package com.zalnotra.android.cpx;

import android.net.Uri;
import android.text.TextUtils;

import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;

public class CpxLaunchUrlManager {

    private LaunchUrlManager impl;

    /**
     * Only the value "1" selects V2, and that is also the default when the config is absent. Any
     * other value, including an empty string, selects V1.
     */
    private CpxLaunchUrlManager() {
        String value = ServiceLocator.getService(ConfigService.class).resolveConfig("zaldelio_cpx_config", "cpxLaunchUrlManagerV2", "1");
        if (TextUtils.equals(value, "1")) {
            impl = new LaunchUrlManagerV2();
        } else {
            impl = new LaunchUrlManagerV1();
        }
    }

    public final void onEnterHomeActivity() {
        if(impl!=null){
            impl.onEnterHomeActivity();
        }
    }

    /**
     * Tries a jump with no caller context: scene 0, an empty referer and from, and not triggered
     * by a GMS update.
     */
    public final void tryJumpDefault() {
        if(impl!=null){
            impl.tryJumpLaunchUrl(0, "", "", false);
        }
    }

    public final void tryJumpLaunchUrl(int scene, String uri, String from, boolean updateFromGms) {
        if(impl!=null){
            impl.tryJumpLaunchUrl(scene, uri, from, updateFromGms);
        }
    }

    public void setLaunchUri(Uri launchUri, int srouce){
        if(impl!=null){
            impl.setLaunchUri(launchUri,srouce);
        }

    }

    public void setLaunchUrl(String url, int source) {
        if(impl!=null){
            impl.setLaunchUrl(url,source);
        }
    }

    /**
     * Uses the holder idiom, so JVM class initialization creates the singleton lazily and exactly
     * once on first getInstance().
     */
    private static final class InstanceHolder{
        public static final CpxLaunchUrlManager instance = new CpxLaunchUrlManager();
    }

    public static CpxLaunchUrlManager getInstance() {
        return InstanceHolder.instance;
    }

}
