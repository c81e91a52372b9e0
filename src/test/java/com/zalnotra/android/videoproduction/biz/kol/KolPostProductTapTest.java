package com.zalnotra.android.videoproduction.biz.kol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.zaldelio.android.R;
import com.zalnotra.android.videoproduction.abilities.extend.ExtendSelectorActivity;
import com.zalnotra.android.videosdk.runtime.SessionRuntime;
import com.zalnotra.android.videosdk.runtime.VideoSdkRuntimeCallbacks;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The post page's product tap: its link opens the product selector, which asks a buyer's product
 * categories and shows them as tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class KolPostProductTapTest {

    @Rule
    public TemporaryFolder backend = new TemporaryFolder();

    @After
    public void clearBackendAndSession() {
        System.clearProperty("mtop.backend.dir");
        SessionRuntime.getInstance().init(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void productTapOpensTheSelectorWithTheCategories() throws Exception {
        System.setProperty("mtop.backend.dir", backend.getRoot().getPath());
        Files.write(new File(backend.getRoot(), "mtop.lazada.video.categoryforbuyer_1.0.json").toPath(),
                ("{\"data\":{\"data\":[{\"categoryId\":1,\"categoryName\":\"Shoes\"},"
                        + "{\"categoryId\":2,\"categoryName\":\"Bags\"}]}}").getBytes(StandardCharsets.UTF_8));
        // The video SDK's session of the buyer app, as its video pages set it up.
        SessionRuntime.getInstance().init(RuntimeEnvironment.getApplication(), (VideoSdkRuntimeCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {VideoSdkRuntimeCallbacks.class},
                (proxy, method, args) -> method.getName().equals("getAppBizCode") ? "Lazada_buyer"
                        : method.getName().equals("getShopId") ? 0L : null));
        // As the upload page opens it (KolPostActivity.start).
        Intent post = new Intent(RuntimeEnvironment.getApplication(), KolPostActivity.class).putExtra("videoId", "v1");
        KolPostActivity kol = Robolectric.buildActivity(KolPostActivity.class, post).setup().get();
        kol.findViewById(R.id.productContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent tap = shadowOf(kol).getNextStartedActivity();
        assertEquals(ExtendSelectorActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        ExtendSelectorActivity selector = Robolectric.buildActivity(ExtendSelectorActivity.class, tap).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }

        TabLayout tabs = selector.findViewById(R.id.tabLayout);
        assertTrue(tabs.isShown() && tabs.getHeight() > 0);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Shoes", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Bags", String.valueOf(tabs.getTabAt(1).getText()));
    }
}
