/*
 * Identifies the device's ROM family and returns one of "rom_miui", "rom_emui", "rom_flyme",
 * "rom_color" or "rom_unknown". getRomName tries up to three sources in order, and each runs only
 * when the previous ones left the result null. The sources are the build.prop file on API 29 and
 * below, system properties read reflectively through getSystemProperty on API 26 and above, and
 * finally RomFeatures.isRom. Keys are checked in a fixed priority, so a device matching several
 * families gets the first one. Each source swallows its own errors, so the method ends in
 * "rom_unknown" when nothing matches.
 */
package com.zalnotra.msg.middleware.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;

public final class RomDetector {

    /**
     * rom_miui
     * rom_emui
     * rom_flyme
     * rom_color
     * rom_unknown
     */
    public static String getRomName() {
        String rom = null;
        // On API 29 and below, inspect build.prop directly
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // If build.prop cannot be opened or parsed, the catch below leaves rom null so the
            // later sources still run.
            try {
                Properties properties = new Properties();
                // 读取rom文件夹下的build.prop文件
                properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
                if (properties.getProperty("ro.miui.ui.version.code", null) != null
                        || properties.getProperty("ro.miui.ui.version.name", null) != null
                        || properties.getProperty("ro.miui.internal.storage", null) != null) {
                    rom = "rom_miui";
                } else if ((((properties.getProperty("ro.build.hw_emui_api_level", null)) != null)
                        || ((properties.getProperty("ro.build.version.emui", null)) != null)
                        || ((properties.getProperty("ro.confg.hw_systemversion", null)) != null))) {
                    rom = "rom_emui";
                } else {
                    // The display id is read from system properties, not from the loaded file. The
                    // "" default avoids a null before toLowerCase when the reflective lookup
                    // fails.
                    String displayId = getSystemProperty("ro.build.display.id", "");
                    if (displayId.toLowerCase().contains("flyme")) {
                        rom = "rom_flyme";
                    } else if (((properties.getProperty("ro.build.version.opporom", null)) != null)) {
                        rom = "rom_color";
                    }
                }
            } catch (Throwable e) {
                //do nothing
            }
        }
        // Fall back to system properties on API 26 and above
        if (rom == null && Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // Reached when the file check found nothing or was skipped. On API 26 to 29 both paths
            // can run, and this one repeats the same keys in the same priority through system
            // properties.
            String propname = getSystemProperty("ro.miui.ui.version.code", null);
            if (!TextUtils.isEmpty(propname)) {
                rom = "rom_miui";
            } else {
                propname = getSystemProperty("ro.miui.ui.version.name", null);
                if (!TextUtils.isEmpty(propname)) {
                    rom = "rom_miui";
                } else {
                    propname = getSystemProperty("ro.miui.internal.storage", null);
                    if (!TextUtils.isEmpty(propname)) {
                        rom = "rom_miui";
                    } else {
                        propname = getSystemProperty("ro.build.hw_emui_api_level", null);
                        if (!TextUtils.isEmpty(propname)) {
                            rom = "rom_emui";
                        } else {
                            propname = getSystemProperty("ro.build.version.emui", null);
                            if (!TextUtils.isEmpty(propname)) {
                                rom = "rom_emui";
                            } else {
                                propname = getSystemProperty("ro.confg.hw_systemversion", null);
                                if (!TextUtils.isEmpty(propname)) {
                                    rom = "rom_emui";
                                } else {
                                    // As in the file branch, the "" default keeps the flyme check
                                    // from failing when the property cannot be read.
                                    String displayId = getSystemProperty("ro.build.display.id", "");
                                    if (displayId.toLowerCase().contains("flyme")) {
                                        rom = "rom_flyme";
                                    } else {
                                        propname = getSystemProperty("ro.build.version.opporom", null);
                                        if (!TextUtils.isEmpty(propname)) {
                                            rom = "rom_color";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        // Last resort: isRom is asked for each family in the same priority, and any Throwable it
        // raises is ignored, leaving rom null.
        if (rom == null) {
            try {
                if (app.config.RomFeatures.isRom("MIUI")) {
                    rom = "rom_miui";
                } else if (app.config.RomFeatures.isRom("EMUI")) {
                    rom = "rom_emui";
                } else if (app.config.RomFeatures.isRom("FLYME")) {
                    rom = "rom_flyme";
                } else if (app.config.RomFeatures.isRom("OPPO")) {
                    rom = "rom_color";
                }
            } catch (Throwable e) {
            }
        }
        // A null here means no source matched.
        return rom == null ? "rom_unknown" : rom;
    }

    /**
     * Calls android.os.SystemProperties.get(String, String) by reflection. Any failure, including
     * the class or method being absent, returns defaultValue. The receiver argument is ignored
     * because the invoked method is static.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            return (String) method.invoke(clz, name, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}
