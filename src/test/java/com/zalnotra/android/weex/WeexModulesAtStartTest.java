package com.zalnotra.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Weex modules: the start's Weex init task runs the Weex and WindVane init, which registers the
 * app's modules; a page's call to the "user" module then answers with the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesAtStartTest {

    @After
    public void signOut() {
        LazAccountProvider.getInstance().clearAll();
    }

    @Test
    public void startRegistersTheModulesAndUserInfoAnswers() throws Exception {
        // The app has started (Robolectric created the manifest's Application). As on a fresh
        // install, the process-wide init state forgets an earlier test class's start, and the
        // start's Weex init task runs; the init goes on off the main thread.
        java.lang.reflect.Field status = LazadaWeexAndWindVaneInit.class.getDeclaredField("initStatus");
        status.setAccessible(true);
        status.set(null, Integer.valueOf(0));
        new com.zalnotra.android.launcher.task.WeexInitTask().run();
        for (int i = 0; i < 300 && WXSDKEngine.getModuleClass("user") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(com.zalnotra.android.weex.module.LazadaUserModule.class, WXSDKEngine.getModuleClass("user"));
        assertTrue(WXSDKEngine.getModuleClass("navigator") != null);

        LazAccountProvider.getInstance().setSessionId("session-1");
        LazAccountProvider.getInstance().setRefreshToken("refresh-1");
        LazAccountProvider.getInstance().setId("1001");
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicReference<Object> answer = new AtomicReference<>();
        new WXSDKInstance(page).callModuleMethod("user", "getUserInfo", new JSCallback() {
            @Override
            public void invoke(Object data) {
                answer.set(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answer.set(data);
            }
        });
        Map<?, ?> info = (Map<?, ?>) answer.get();
        assertEquals("true", info.get("isLogin"));
        assertEquals("1001", info.get("userId"));
    }
}
