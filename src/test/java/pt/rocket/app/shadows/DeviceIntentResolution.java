package pt.rocket.app.shadows;

import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves an intent that names nothing to look up by (no component, package, action, data or type)
 * to no activity, as a device's package manager does; Robolectric's own matching offers it to every
 * filter without data, such as the push tap's command filter, and the router's probe intent (see
 * NavConfigurator) would then open that screen. Named in robolectric.properties (shadows=).
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class DeviceIntentResolution extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected ResolveInfo resolveActivity(Intent intent, int flags) {
        // An intent that names nothing gives null, as on a device.
        return namesNothing(intent) ? null : super.resolveActivity(intent, flags);
    }

    @Implementation
    @Override
    protected List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        // An empty list rather than null, as the platform's query returns.
        return namesNothing(intent) ? new ArrayList<>() : super.queryIntentActivities(intent, flags);
    }

    private static boolean namesNothing(Intent intent) {
        // Categories and extras are not checked, so an intent that carries only those still names
        // nothing.
        return intent.getComponent() == null && intent.getPackage() == null && intent.getAction() == null
                && intent.getData() == null && intent.getType() == null;
    }
}
