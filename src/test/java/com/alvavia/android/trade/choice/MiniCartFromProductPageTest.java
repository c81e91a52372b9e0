package com.alvavia.android.trade.choice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alvavia.android.compat.provider.MiniCartProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The product page's choice bottom bar opens the mini cart through MiniCartProvider (its service made on first use). */
@RunWith(RobolectricTestRunner.class)
public class MiniCartFromProductPageTest {

    @Test
    public void productPageOpensTheMiniCart() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MiniCartProvider.getInstance().openMiniCart(page, new HashMap<String, String>());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("com.alvavia.android.trade.choice.MiniCartActivity", started.getComponent() != null
                ? started.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(started, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Robolectric.buildActivity(MiniCartActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
