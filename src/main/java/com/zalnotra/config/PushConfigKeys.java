/*
 * Names the remote push configuration entries as string constants and registers them in the public
 * keys map when the class loads. The map also gains one entry for each pair of NOTIFY_SCENE value
 * and NotifySceneConfig.Type value, built by Type.getKey from the scene name, so loading this
 * class also loads those enums. Several constants double as intent extra names or statistics names
 * in NotifyIntentExtras, so their string values must stay stable.
 */
package com.zalnotra.config;

import com.zalnotra.msg.notification.controller.scenes.NOTIFY_SCENE;
import com.zalnotra.msg.notification.controller.scenes.NotifySceneConfig;

import java.util.HashMap;

public final class PushConfigKeys {

    /**
     * The string values are the lookup names used with PushConfigManager. Renaming one changes
     * which remote or stored entry is read. Every constant declared here is also passed to addKey
     * in the static block below.
     */
    public static final String KEY_MSG_FREQUENCY_CONTROL_ENABLE = "msg_frequency_control_enable";
    public static final String KEY_STATUS_BAR_LINE_ENABLE = "status_bar_line_enable";
    public static final String KEY_STATUS_BAR_LINE_USE_SDK = "status_bar_line_use_sdk";
    public static final String KEY_MSG_UT_SAMPLE_RATE = "msg_ut_sample_rate";
    public static final String KEY_PUSH_ABTEST_MODULE = "push_abtest_module";
    /**
     * Used three ways in NotifyIntentExtras: as the config key, as the intent extra name written
     * by putExtras, and as the statistics map key in copyExtras.
     */
    public static final String KEY_MSG_FREQUENCY_CONTROL_BUCKET = "msg_frequency_control_bucket";
    public static final String KEY_NOTIFICATION_STATUS_SWITCH = "push_notification_status_switch";
    public static final String KEY_PUSH_CONFIG_REQUEST_INTERVAL = "push_config_request_interval";
    public static final String KEY_PERMISSION_GUIDE_SWITCH = "permission_guide_switch";
    public static final String KEY_PERMISSION_GUIDE_ANIM_SWITCH = "permission_guide_anim_switch";
    public static final String KEY_PERMISSION_GUIDE_ANIM_BUCKET = "permission_guide_anim_bucket";
    public static final String KEY_PERMISSION_GUIDE_ANIM_URL = "permission_guide_anim_url";
    public static final String KEY_PROMOTION_SWITCH = "promotion_switch";
    public static final String KEY_OFFLINE_MSG_SWITCH = "offline_msg_switch";
    public static final String KEY_OFFLINE_MSG_STAT_SWITCH = "offline_msg_stat_switch";
    public static final String KEY_OFFLINE_MSG_WHITE_LIST = "offline_msg_white_list";
    public static final String KEY_OFFLINE_MSG_NUM = "offline_msg_num";
    /**
     * The anim switch, 3images, normal slide and full title values are read with an empty default
     * and copied into notification intents as strings.
     */
    public static final String KEY_NOTIFY_ANIM_SWITCH = "notify_anim_switch";
    public static final String KEY_NOTIFY_ANIM_MIN_SDK_INT = "notify_anim_min_sdk_int";
    public static final String KEY_NOTIFY_ANIM_ABTEST_MODULE = "notify_anim_abtest_module_0809";
    public static final String KEY_NOTIFY_ANIM_WHITE_LIST = "notify_anim_white_list";
    public static final String KEY_NOTIFY_ANIM_BLACK_LIST = "notify_anim_black_list";
    public static final String KEY_NOTIFY_ANIM_CUSTOM_STYLE_LIST = "notify_anim_custom_style_list";
    public static final String KEY_NOTIFY_ANIM_3IMAGES = "notify_anim_3images_switch";
    public static final String KEY_NOTIFY_ANIM_NORMAL_SLIDE = "notify_anim_normal_slide_switch";
    public static final String KEY_NOTIFY_ANIM_NORMAL_FULL_TITLE = "notify_anim_normal_full_title_switch";
    public static final String KEY_NOTIFY_ANIM_NORMAL_FULL_TITLE_MAX_LENGTH = "notify_anim_normal_full_title_length";
    /**
     * Gates the statistics part of NotifyIntentExtras.putExtras. It is read there with default
     * true, so statistics are written unless this is explicitly off.
     */
    public static final String KEY_MESSAGE_STATISTICS_SWITCH = "message_statistics_switch";
    public static final String KEY_SOUND_CHANNEL_LIST = "sound_channel_list";
    public static final String KEY_SOUND_LOWER_O_ENABLE = "sound_lower_o_enable";
    public static final String KEY_SOUND_NULL = "sound_null_switch";
    /**
     * Read with an empty default and copied into the intent, like the no-group switch below.
     */
    public static final String KEY_NOTIFY_EXPAND_GROUP_SWITCH = "notify_expand_group_switch";
    public static final String KEY_NOTIFY_EXPAND_MAX_NUM = "notify_expand_max_num";
    public static final String KEY_NOTIFY_ANIM_MAX_NUM_SWITCH = "notify_anim_max_num_switch";
    public static final String KEY_NOTIFY_ANIM_MAX_NUM = "notify_anim_max_num";

    /**
     * The XFW keys are registered like the rest. Of them, only the bucket is read in
     * NotifyIntentExtras.
     */
    public static final String KEY_XFW_ABTEST_MODULE = "xfw_abtest_module_0819";
    /**
     * copyExtras adds this bucket's current config value to the statistics map whenever the extras
     * bundle is non-null.
     */
    public static final String KEY_XFW_BUCKET = "xfw_bucket_0819";
    public static final String KEY_XFW_SHOW_TYPE_LIST = "xfw_show_type_list";
    public static final String KEY_XFW_ARRIVE_TYPE_LIST = "xfw_arrive_type_list";
    public static final String KEY_XFW_DISPLAY_MAX_NUM = "xfw_display_max_num";

    public static final String KEY_NOTIFY_NO_GROUP_SWITCH = "notify_no_group_switch";
    public static final String KEY_NOTIFY_NO_GROUP_MAX_NUM = "notify_no_group_max_num";
    public static final String KEY_NOTIFY_NO_GROUP_MIN_NUM = "notify_no_group_min_num";
    public static final String KEY_NOTIFY_NO_GROUP_ORDER_UNLIMIT = "notify_no_group_order_unlimit";
    public static final String KEY_NOTIFY_NO_GROUP_ABTEST = "notify_no_group_abtest_0916";

    public static final String KEY_NOTIFY_IN_BG_THREAD_SWITCH = "notify_in_bg_thread_switch_6910";
    public static final String KEY_COLORFUL_ENABLE = "colorful_switch";
    public static final String KEY_ICON_ENABLE = "icon_switch";

    /**
     * Maps each registered key to itself, so one lookup both tests membership and returns the
     * canonical string. Being a HashMap, it keeps one entry per distinct string, so a generated
     * scene key equal to another key collapses into a single entry.
     */
    public static final HashMap<String, String> keys = new HashMap<>();

    /**
     * An identity mapping; calling it twice with the same key leaves one entry.
     */
    private static void addKey(String key) {
        keys.put(key, key);
    }

    static {
        addKey(KEY_MSG_FREQUENCY_CONTROL_ENABLE);
        addKey(KEY_STATUS_BAR_LINE_ENABLE);
        addKey(KEY_STATUS_BAR_LINE_USE_SDK);
        addKey(KEY_MSG_UT_SAMPLE_RATE);
        addKey(KEY_PUSH_ABTEST_MODULE);
        addKey(KEY_MSG_FREQUENCY_CONTROL_BUCKET);
        // Adds the key for every pair of scene and type, so the entry count grows with the product
        // of the two enum sizes.
        for (NOTIFY_SCENE scene : NOTIFY_SCENE.values()) {
            for (NotifySceneConfig.Type type : NotifySceneConfig.Type.values()) {
                addKey(type.getKey(scene.name()));
            }
        }
        addKey(KEY_NOTIFICATION_STATUS_SWITCH);
        addKey(KEY_PUSH_CONFIG_REQUEST_INTERVAL);
        addKey(KEY_PERMISSION_GUIDE_SWITCH);
        addKey(KEY_PERMISSION_GUIDE_ANIM_SWITCH);
        addKey(KEY_PERMISSION_GUIDE_ANIM_BUCKET);
        addKey(KEY_PERMISSION_GUIDE_ANIM_URL);
        addKey(KEY_PROMOTION_SWITCH);
        addKey(KEY_OFFLINE_MSG_SWITCH);
        addKey(KEY_OFFLINE_MSG_STAT_SWITCH);
        addKey(KEY_OFFLINE_MSG_WHITE_LIST);
        addKey(KEY_OFFLINE_MSG_NUM);
        addKey(KEY_NOTIFY_ANIM_SWITCH);
        addKey(KEY_NOTIFY_ANIM_MIN_SDK_INT);
        addKey(KEY_NOTIFY_ANIM_ABTEST_MODULE);
        addKey(KEY_NOTIFY_ANIM_WHITE_LIST);
        addKey(KEY_NOTIFY_ANIM_BLACK_LIST);
        addKey(KEY_NOTIFY_ANIM_CUSTOM_STYLE_LIST);
        addKey(KEY_NOTIFY_ANIM_3IMAGES);
        addKey(KEY_NOTIFY_ANIM_NORMAL_SLIDE);
        addKey(KEY_NOTIFY_ANIM_NORMAL_FULL_TITLE);
        addKey(KEY_NOTIFY_ANIM_NORMAL_FULL_TITLE_MAX_LENGTH);
        addKey(KEY_MESSAGE_STATISTICS_SWITCH);
        addKey(KEY_SOUND_CHANNEL_LIST);
        addKey(KEY_SOUND_LOWER_O_ENABLE);
        addKey(KEY_SOUND_NULL);
        addKey(KEY_NOTIFY_EXPAND_GROUP_SWITCH);
        addKey(KEY_NOTIFY_EXPAND_MAX_NUM);
        addKey(KEY_NOTIFY_ANIM_MAX_NUM_SWITCH);
        addKey(KEY_NOTIFY_ANIM_MAX_NUM);
        addKey(KEY_XFW_ABTEST_MODULE);
        addKey(KEY_XFW_BUCKET);
        addKey(KEY_XFW_SHOW_TYPE_LIST);
        addKey(KEY_XFW_ARRIVE_TYPE_LIST);
        addKey(KEY_XFW_DISPLAY_MAX_NUM);
        addKey(KEY_NOTIFY_NO_GROUP_SWITCH);
        addKey(KEY_NOTIFY_NO_GROUP_MAX_NUM);
        addKey(KEY_NOTIFY_NO_GROUP_MIN_NUM);
        addKey(KEY_NOTIFY_NO_GROUP_ORDER_UNLIMIT);
        addKey(KEY_NOTIFY_NO_GROUP_ABTEST);
        addKey(KEY_NOTIFY_IN_BG_THREAD_SWITCH);
        addKey(KEY_COLORFUL_ENABLE);
        addKey(KEY_ICON_ENABLE);
    }

}
