/*
 * Lazily builds one shared Chameleon instance for the atmosphere domain and gives it a preset
 * template configuration read from the app's assets. getInstance hands out the single manager.
 * initChameleon is synchronized on that manager: it creates the Chameleon and loads the
 * configuration on the first call only, and later calls just log.
 */
package com.zaldelio.android.shopping;

import android.content.res.AssetManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.core.utils.LazRes;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ShoppingChameleonManager {
    private static ShoppingChameleonManager instance;
    private Chameleon chameleon;

    /**
     * The null check makes this idempotent: the dimension setup, construction and preset loading
     * run once per manager.
     */
    public final synchronized void initChameleon() {
        if (chameleon == null) {
            ChameleonDimens.init();
            chameleon = new Chameleon("atmosphere");
            // 读取assets目录下的 template_config_shopping.json 文件
            String templateConfig = readTemplateConfig("template_config_shopping.json");
            AppLogger.log("ShoppingChameleon", "createChameleon:" + templateConfig);
            // If reading failed, readTemplateConfig returned an empty string, and that empty
            // string is still set as the preset.
            chameleon.setPresetTemplateConfiguration(templateConfig);
        }
        AppLogger.log("ShoppingChameleon", "createChameleon:");
    }

    /**
     * 从assets目录读取模板配置文件
     */
    private String readTemplateConfig(String fileName) {
        try {
            AssetManager assetManager = LazRes.getResources().getAssets();
            InputStream inputStream = assetManager.open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Lines are appended without separators, so a file split as {"a": and 1} comes back as
            // {"a":1}, and line breaks inside values are lost.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (Exception e) {
            // 如果读取失败，返回空配置
            return "";
        }
    }

    public static ShoppingChameleonManager getInstance() {
        if (instance == null) {
            synchronized (ShoppingChameleonManager.class) {
                if (instance == null) {
                    instance = new ShoppingChameleonManager();
                }
            }
        }
        return instance;
    }
}
