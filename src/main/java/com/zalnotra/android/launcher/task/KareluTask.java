/*
 * Launcher task that builds and initializes a KareluClient with two page-data endpoints, a
 * parameter map holding app version and app id, a language-switch handler that does nothing, and a
 * jump handler that navigates to the given URL. Any Exception during build or init is ignored, so
 * the launcher continues.
 */
package com.zalnotra.android.launcher.task;

import android.alibaba.karelu.KareluClient;
import android.alibaba.karelu.handler.JumpHandler;
import android.alibaba.karelu.handler.SwitchLanguageHandler;
import android.taobao.windvane.jsbridge.k_2;

import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Dragon;

import java.util.ArrayList;
import java.util.HashMap;

public class KareluTask extends BaseLauncherTask {

    /**
     * Package-private, so only code in this package can create the task.
     */
    KareluTask() {
        super("task_karelu");
    }

    final void runBody() {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add("http://illusion.corp-net.example/page_data/page_data_write");
        urlList.add("http://illusion.corp-inc.example/page_data/page_data_write");

        HashMap<String, String> parameterMap = k_2.c(
                "app_version", Config.VERSION_NAME,
                "app_id", "YOUR_APP_ID"
        );
        try {
            KareluClient.Builder builder = new KareluClient.Builder()
                    .setContext(application)
                    .setUrlList(urlList)
                    .setParameterMap(parameterMap)
                    .setSwitchLanguageHandler(new SwitchLanguageHandler() {
                        // Language switches reported by the client have no effect here.
                        public void onSwitchLanguage(String languageCode) {
                        }
                    })
                    .setJumpHandler(new JumpHandler() {
                        public void jumpByUrl(String targetUrl) {
                            // Navigation starts from the application context, not from an
                            // activity.
                            Dragon.navigation(application, targetUrl).start();
                        }
                    });
            builder.build().init();
        } catch (Exception e) {
            //Ignore
        }

    }

    @Override
    public void run() {
        KareluTaskLancet.runTracked(this);
    }

}
