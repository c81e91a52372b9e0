package pt.rocket.app;

import android.content.Context;

import com.uc.sdk.safemode.client.SafeModeClient;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.component.utils.ClickUtils;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.launcher.startup.StartupContextHolder;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.core.service.settings.AppSettings;
import com.zalnotra.core.service.shop.ShopManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * A new process of the app for a test that starts the launcher. Test classes share one Robolectric sandbox, so
 * the process-wide holders keep what an earlier test left: the country/language singleton is made again with
 * this test's application, the shop manager's and settings' copies of it (holders made once a process) follow it,
 * no activity is current (the home tabs mark theirs; a launcher would then finish at once), no launching intent or
 * landing page is held (an earlier link launch's pending landing tasks would take over the launcher), no tap is recorded
 * (each test's clock starts anew, so an earlier test's later tap would make this test's taps look rapid), no safe-mode
 * client is set up (the next start sets up its own) and the crash handler reads the last launch's crash flag anew.
 */
public final class NewProcess {

    private NewProcess() {
    }

    /** A fresh install: nothing stored either (so no later test starts with this one's choice). */
    public static void freshInstall() throws Exception {
        // commit() writes before it returns, so start() below already reads the cleared choice.
        RuntimeEnvironment.getApplication().getSharedPreferences(I18NMgt.I18N_KEY, Context.MODE_PRIVATE).edit().clear().commit();
        start();
    }

    /** A new process that keeps what the app stored (a returning user's choice). */
    public static void start() throws Exception {
        set(I18NMgt.class, null, "mSingleton", null);
        I18NMgt i18n = I18NMgt.getInstance(RuntimeEnvironment.getApplication());
        set(ShopManager.class, ShopManager.getInstance(), "i18n", i18n);
        set(AppSettings.class, AppSettings.getInstance(), "i18n", i18n);
        AppEnvironment.clearCurrentActivity();
        set(StartupContextHolder.class, null, "startupContext", null);
        // The constructor is private; a new instance holds no pending landing tasks.
        Constructor<LandingPageManager> landing = LandingPageManager.class.getDeclaredConstructor();
        landing.setAccessible(true);
        set(LandingPageManager.class, null, "sInstance", landing.newInstance());
        set(LandingPageManager.class, null, "sStartupDone", false);
        set(LandingPageManager.class, null, "sLoadPending", false);
        set(ClickUtils.class, null, "lastClickTime", -60_000L); // the last tap a minute before the clock starts
        set(SafeModeClient.class, null, "sInstance", null);
        set(RepeatCrashHandler.class, RepeatCrashHandler.getInstance(), "mHasInitLastJavaCrashedFlag", false);
    }

    /**
     * A null instance sets a static field.
     */
    private static void set(Class<?> owner, Object instance, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(instance, value);
    }
}
