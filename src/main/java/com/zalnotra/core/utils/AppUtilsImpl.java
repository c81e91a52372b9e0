/*
 * Reads app, device and screen facts through the application context. These cover version values
 * from Config, the stored email, the Android id, the build model and manufacturer, memory and
 * system-app flags, CPU ABIs and a screen class. getInstance builds one shared instance on first
 * use through the holder class, using LazGlobal.application, so that field must be set before the
 * first call. Device width and screen diagonal are computed once and then cached, and a negative
 * value means not yet computed. getScreenType combines the layout-size check in isTablet with the
 * cached diagonal.
 */
package com.zalnotra.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.core.Config;

@Deprecated
public class AppUtilsImpl {
    public static final String ERROR = "ERROR";

    public static final double MIN_PHABLET_SIZE = 5.3;
    public static final double MAX_PHABLET_SIZE = 6.9;

    public static final String VERSIONCODE = "VERSIONCODE";
    private final Context context;

    private double screenSize = -1.0D;
    private int deviceWidth = -1;

    private static final class SINGLE_HOLDER {
        /**
         * The holder is initialized on first access to INSTANCE. The JVM runs class initialization
         * once and under a lock, so concurrent first calls share one instance.
         */
        protected static final AppUtilsImpl INSTANCE = new AppUtilsImpl(LazGlobal.application);
    }

    static {
        LogTagHelper.create(AppUtilsImpl.class);
    }

    public AppUtilsImpl(Context context) {
        this.context = context;
        // Every construction, including the shared instance, triggers the advertising-id request
        // check.
        DeviceIDTools.requestGaidIfNeeded();
    }
    public static AppUtilsImpl getInstance() {
        return SINGLE_HOLDER.INSTANCE;
    }

    public String getAppVersion() {
        return Config.VERSION_NAME;
    }

    public int getAppVersionCode() {
        return Config.VERSION_CODE;
    }

    public String getCustomerEmail() {
        SharedPreferences sp = context.getSharedPreferences("login_prefs", Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no email is stored.
        String customerEmail = sp.getString("customer_email", "");
        return customerEmail;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public int getDeviceWidth() {
        // Computed once, with -1 marking the width as unset. getSize reports the usable display
        // area, which can leave out system decorations, unlike the getRealSize used for the
        // diagonal.
        if(deviceWidth < 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            this.deviceWidth = size.x;
        }
        return this.deviceWidth;
    }

    public String getGoogleAdId() {
        return DeviceIDTools.getGoogleAdid();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public double getScreenSize() {
        // A negative cached value means the diagonal has not been computed yet.
        double screenSize = this.screenSize;
        if (screenSize >= 0.0) {
            return screenSize;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Without a default display the method returns -1.0 and caches nothing, so the next call
        // tries again.
        if (display == null) {
            return screenSize;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Point point = new Point();
        display.getRealSize(point);
        // The diagonal in inches is each axis's pixels over its dpi, then Pythagoras. For
        // 1080x2340 at 400 dpi: 2.7 and 5.85 inches, and sqrt(7.29 + 34.2225) ≈ 6.44.
        double x = Math.pow((double) point.x / metrics.xdpi, 2);
        double y = Math.pow((double) point.y / metrics.ydpi, 2);
        screenSize = Math.sqrt(x + y);
        this.screenSize = screenSize;
        return this.screenSize;
    }

    public String getScreenType() {
        if(isTablet()) {
            return ScreenType.Tablet.toString();
        }
        double size = getScreenSize();
        // Both bounds are inclusive, so 6.44 counts as Phablet. A -1.0 result from a missing
        // display falls through to Phone.
        if(size >= MIN_PHABLET_SIZE && size <= MAX_PHABLET_SIZE) {
            return ScreenType.Phablet.toString();
        } else {
            return ScreenType.Phone.toString();
        }
    }

    public boolean isLowMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.lowMemory;
    }

    public boolean isSystemApplication() {
        // Non-zero when the app is installed as part of the system image.
        return ( context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM ) != 0;
    }

	public boolean isTablet() {
		// Keeps only the size bits of screenLayout. Large or xlarge counts as a tablet, and
		// getScreenType checks this before it looks at the diagonal.
		int layoutSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		boolean xlargeScreen = layoutSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		boolean largeScreen = layoutSize == Configuration.SCREENLAYOUT_SIZE_LARGE;
		return largeScreen || xlargeScreen;
	}

	@SuppressWarnings("deprecation")
    public String getDeviceCpuType() {
		String result = Build.CPU_ABI;
		String subABI;
		subABI = Build.CPU_ABI2;
		// Only null is excluded here, so an empty second ABI still adds a trailing separator.
		if (subABI != null) {
			result = result + "|" + subABI;
		}
		return result;
	}
}
