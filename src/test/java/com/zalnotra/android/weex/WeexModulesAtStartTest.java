package com.zalnotra.android.weex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.application.common.AppStateHolder;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.zaldelio.android.R;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.rocket.app.NewProcess;

/**
 * Weex modules: once the start has shown the home tabs, its after-launch tasks register the app's
 * Weex modules; a page's call to the "user" module answers with the signed-in user, and its
 * navigator's push opens the link through the app's router.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesAtStartTest {

    private static final String PRODUCT = "https://www.shop.example/products/red-shoe-i123456789-s987654321.html";

    /** A new process (a fresh install here), and none left for the next test (NewProcess). */
    @Before
    @After
    public void freshInstall() throws Exception {
        NewProcess.freshInstall();
    }

    @After
    public void signOut() {
        // Signing out keeps the user set by one test from answering in the next.
        LazAccountProvider.getInstance().clearAll();
    }

    /**
     * The start as a user gets it: the launcher's onboarding leads to the home tabs and the main looper idles
     * (the start's tasks run once a process, so in a run of several test classes the first start did it).
     */
    private static AppCompatActivity startAndOpenAPage() throws Exception {
        // The APM stand-in follows the application of its last call; follow this test's one.
        AppStateHolder.getTopActivity();
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        enter.findViewById(R.id.opening_screen_start).performClick(); // Get started, Portugal, English, Next
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) enter.findViewById(R.id.country_list)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) enter.findViewById(R.id.language_list)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enter.findViewById(R.id.btn_next).performClick();
        // Waits up to 100 × 50 ms (about 5 s) for "navigator", the sign that the after-launch
        // tasks have registered the modules. A timeout falls through, and the assertions fail.
        for (int i = 0; i < 100 && WXSDKEngine.getModuleClass("navigator") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A plain activity serves as the Weex page's context, and its started intents are read
        // afterwards.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Both callback forms keep the answer, so the test sees it whichever one the module calls.
     */
    private static JSCallback into(AtomicReference<Object> answer) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer.set(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answer.set(data);
            }
        };
    }

    @Test
    public void startRegistersTheModulesAndUserInfoAnswers() throws Exception {
        AppCompatActivity page = startAndOpenAPage();
        assertEquals(com.zalnotra.android.weex.module.LazadaUserModule.class, WXSDKEngine.getModuleClass("user"));

        // The account is filled after the start and before the call, so the module must read it at
        // call time.
        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        LazAccountProvider.getInstance().setId("1001");
        AtomicReference<Object> answer = new AtomicReference<>();
        new WXSDKInstance(page).callModuleMethod("user", "getUserInfo", into(answer));
        // The answer is read with no idling, so the module must call back before callModuleMethod
        // returns.
        Map<?, ?> info = (Map<?, ?>) answer.get();
        assertEquals("true", info.get("isLogin"));
        assertEquals("1001", info.get("userId"));
    }

    @Test
    public void navigatorPushOpensTheLinkThroughTheRouter() throws Exception {
        AppCompatActivity page = startAndOpenAPage();
        AtomicReference<Object> answer = new AtomicReference<>();
        new WXSDKInstance(page).callModuleMethod("navigator", "push",
                "{\"url\":\"" + PRODUCT + "\"}", into(answer));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("WX_SUCCESS", answer.get());
        // The router rewrites the link. The intent is resolved against the manifest to name its
        // screen, and the link itself travels URI-encoded in __original_url__.
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.alvavia.android.pdp.core.MrvDetailActivity", RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(opened, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals(PRODUCT, Uri.decode(opened.getData().getQueryParameter("__original_url__")));
    }
}
