/*
 * Holds only string keys for startup work: names for task groups, single tasks, lifecycle and
 * milestone events, and sync points, with no methods and no state. Every field is a public static
 * final String set from a literal, so each is a compile-time constant that javac copies into any
 * class reading it; a changed value reaches those classes only once they are recompiled. The
 * string value, not the field name, is what any comparison sees.
 */
package com.zalnotra.android.init;

/**
 * No two fields here share a value, so each key stands for one thing; a new field needs a literal
 * unused elsewhere in this class, because two equal strings cannot be told apart at runtime.
 */
public class InitTaskConstants {

    /**
     * Group keys start with "group_"; GROUP_BEFORE_SPALSH keeps its field spelling while its value
     * reads "group_before_splash", and only the value matters to a string match.
     */
    public static final String GROUP_ATTACH = "group_attach";
    public static final String GROUP_BEFORE_SPALSH = "group_before_splash";
    public static final String GROUP_STARTUP_CREATE = "group_startup_create";

    /**
     * Several event values mix case, such as "enterActivity" and "onDestroy"; String.equals is
     * case-sensitive, so a literal written elsewhere must copy the exact casing or it will not
     * match these keys.
     */
    public static final String EVENT_ATTACH = "event_attach";
    public static final String EVENT_ENTER_ONCREATE = "event_enterActivity_oncreate";
    public static final String EVENT_ENTER_ONSTART = "event_enterActivity_onstart";
    public static final String EVENT_ENTER_ONRESUME = "event_enterActivity_onresume";
    public static final String EVENT_ENTER_ONDESTROY = "event_enterActivity_onDestroy";
    public static final String EVENT_ENTER_ONPAUSE = "event_enterActivity_onpause";
    public static final String EVENT_ENTER_ONSTOP = "event_enterActivity_onstop";
    /**
     * This key uses a "message_" prefix, unlike the "event_" keys around it, so a check on the
     * prefix alone would not catch it.
     */
    public static final String MESSAGE_ONCREATE = "message_oncreate";

    public static final String EVENT_ONCREATE_LAZ_PHASE1 = "event_oncreate_laz_phase1";
    public static final String EVENT_ONCREATE_LAZ_PHASE2 = "event_oncreate_laz_phase2";
    public static final String EVENT_ONCREATE_LAZ_A4 = "event_oncreate_laz_a4";
    public static final String EVENT_STARTACTIVITY_MAINTAB_REQUEST = "event_enter_startmaintabactivity_request";
    public static final String EVENT_STARTACTIVITY_MAINTAB = "event_enter_startMainTabactivity";
    /**
     * The field name has a capital L in "BlOCKTASK", but the value is all lowercase.
     */
    public static final String EVENT_WAIT_BlOCKTASK_TO_LANDING = "event_wait_blocktask_to_landing";
    public static final String EVENT_ONCREATE_INIT_LAZLOG = "event_oncreate_init_lazlog";
    public static final String EVENT_ONCREATE_INITDATA_LAZLOG = "event_oncreate_initdata_lazlog";
    public static final String EVENT_ONCREATE_INIT_CUSTOMER = "event_oncreate_init_CustomerAccount";
    public static final String EVENT_ONCREATE_INIT_SHOPSERVICE = "event_oncreate_init_shopservice";
    public static final String EVENT_MAINTAB_ONCREATE_START = "event_maintab_oncreate_start";
    public static final String EVENT_MAINTAB_ONCREATE_END = "event_maintab_oncreate_end";
    public static final String EVENT_MAINTAB_ONRESUME = "event_maintab_onresume";
    public static final String EVENT_MAINTAB_IDLE = "event_maintab_idle";
    public static final String EVENT_ONCREATE_TASKGROUP = "event_oncreate_taskgroup";
    public static final String EVENT_ONCREATE = "event_oncreate";
    public static final String EVENT_MULTI_TASK_OVER = "event_multiple_task_over";
    public static final String EVENT_MULTI_BLOCK_TASK_OVER = "event_multiple_block_task_over";
    /**
     * The value follows the short "s_" prefix used by the SYNC_* keys below, not "event_".
     */
    public static final String EVENT_SAFE_MODE = "s_safemode";

    public static final String TASK_INIT_ADAPTER_IMPL = "task_init_adpter_impl";

    /**
     * The value is "group_root", without the word in the field name.
     */
    public static final String GROUP_ASYNC_ROOT = "group_root";

    public static final String GROUP_PRE_LOAD = "group_pre_load";

    public static final String PRELOAD_HPPHASE1 = "preload_hpcache_phase1";
    public static final String PRELOAD_HPPHASE2 = "preload_hpcache_phase2";
    public static final String PRELOAD_MTOP_REQUEST = "preload_mtop_request";
    /**
     * This value has no "preload_" prefix, unlike the keys on either side of it.
     */
    public static final String PROMOTION_REQUEST = "promotion_request";
    public static final String PRELOAD_POP_LAYER_MTOP_REQUEST = "preload_pop_layer_mtop_request";
    public static final String TASK_MTOP_PRE_REQUEST = "task_mtop_pre_request";
    public static final String TASK_APPINIT_IMPL = "task_appinit_impl";
    public static final String TASK_ENV = "task_env";
    public static final String TASK_I18N = "task_i18n";
    /**
     * This sync key uses "sync_", while the other SYNC_* keys use "s_", as in "s_cutfollow" and
     * "s_ut".
     */
    public static final String SYNC_I18N = "sync_i18n";
    public static final String PRELOAD_INIT_DYNAMIC = "preload_init_dynamic";
    public static final String PRE_LOAD_HPIMAGE = "pre_load_hpimage";
    public static final String VIDEO_RUNTIME_INIT = "video_runtime_init";
    public static final String TASK_DAGGER = "task_dagger_inject";
    public static final String TASK_NETWORK_INIT = "task_network_init";
    /**
     * The value is "task_lazy_load"; nothing in it matches the first word of the field name.
     */
    public static final String TASK_ORANG_LAZY_LOAD = "task_lazy_load";

    /**
     * The ordinal groups are declared out of order (fifth before forth), which has no runtime
     * effect because these fields are only strings. The values spell the fourth one "forth", so
     * literals elsewhere must match that spelling.
     */
    public static final String GROUP_INIT_FIRST = "group_init_first";
    public static final String GROUP_INIT_SECOND = "group_init_second";
    public static final String GROUP_INIT_THIRD = "group_init_third";
    public static final String TASK_IMSDK_INIT = "task_imsdk_init";
    public static final String TASK_ORANGE = "task_orange";
    public static final String TASK_WEEX_AND_WINDVANE = "task_weex_and_windvane";
    public static final String TASK_GALILEO = "task_galileo";
    public static final String TASK_REFRESH_GTM_CONTAINER = "task_refresh_gtm_container";
    public static final String TASK_LAZADA_SCHEDULE = "task_lazada_schedule";
    public static final String TASK_AGOO_ACCS = "task_agoo_accs";
    public static final String TASK_TOUCHSDK = "task_touchsdk";
    public static final String TASK_APPLY_CHANGE = "task_apply";
    public static final String TASK_LAUNCH_SWITCH = "task_launch_switch";
    public static final String TASK_LAUNCHER_ROUTER_CONFIG = "task_launcher_router_config";
    public static final String GROUP_INIT_FIFTH = "group_init_fifth";

    public static final String GROUP_INIT_FORTH = "group_init_forth";

    public static final String GROUP_INIT_SIXTH = "group_init_sixth";

    public static final String GROUP_INIT_SEVENTH = "group_init_seventh";

    /**
     * Both sync keys use the short "s_" prefix.
     */
    public static final String SYNC_CUT_FOLLOW_INIT = "s_cutfollow";
    public static final String SYNC_AT_HOOK = "s_athook";
    public static final String TASK_KARELU = "task_karelu";

    public static final String TASK_HOST_WHITE_LIST = "task_host_white_list";

    public static final String GROUP_SPLASH = "group_splash";
    public static final String LAUNCH_TRACE = "launcherTrace";
    /**
     * TASK_WINDVANE ("windvane") and LAUNCH_TRACE ("launcherTrace") carry no prefix; "windvane" is
     * a separate key from TASK_WINDVANE_DELAY's "task_windvane_delay".
     */
    public static final String TASK_WINDVANE = "windvane";
    public static final String TASK_HIGHWAY_INIT = "task_highway_init";
    public static final String TASK_HOOK_FIX_SP = "task_fixsp";
    public static final String TASK_WINDVANE_DELAY = "task_windvane_delay";

    /**
     * The value keeps camel case inside it ("blockTaskInitOverTask").
     */
    public static final String TASK_BLOCKTASK_INIT_OVER = "task_blockTaskInitOverTask";
    public static final String SYNC_TASK_INIT_CONFIG = "s_initconfig";

    public static final String TASK_PRELOAD_WVWEBVIEW = "task_preload_wvwebview";


    public static final String GROUP_HOME_TO_INTERACTIVE = "group_home_to_interactive";

    public static final String GROUP_AFTER_LAUNCH = "group_after_launch";
    public static final String SYNC_UT = "s_ut";

    public static final String GROUP_AFTER_INTERACTIVE_FIRST = "group_after_interactive_first";
    /**
     * The three task keys declared under GROUP_AFTER_INTERACTIVE_FIRST are plain strings; nothing
     * in this class ties a task to a group.
     */
    public static final String TASK_INIT_TERMINATOR = "task_init_terminator";
    public static final String TASK_INIT_A4S = "task_inita4s";
    public static final String TASK_INIT_EPSS = "task_init_epss";

    public static final String GROUP_AFTER_INTERACTIVE_SECOND = "group_after_interactive_second";

    public static final String GROUP_AFTER_INTERACTIVE_THIRD = "group_after_interactive_third";
    /**
     * The value reads "task_init_tab_pma", not the letters in the field name.
     */
    public static final String TASK_INIT_TBA_PMA = "task_init_tab_pma";
    public static final String TASK_LIVE_ACTIVITY = "task_live_activity";
    public static final String TASK_ALI_SPEED = "task_ali_speed";

    public static final String TASK_INIT_APM = "task_init_apm";
    public static final String GROUP_AFTER_INTERACTIVE_FORTH = "group_after_interactive_forth";

    public static final String GROUP_AFTER_INTERACTIVE_FIFTH = "group_after_interactive_fifth";
    public static final String TASK_ACCOUNT_SERVICE = "task_account_service";
    public static final String TASK_AUTH_SERVICE = "task_auth_service";
    public static final String TASK_AVFS = "task_avfs";
    public static final String TASK_WEB_VIEW_INIT = "task_web_view_init";
    public static final String TASK_ALIPAY_TOKEN = "task_alipay_token";

    /**
     * Capitals in this value ("SubmitAoneBug") are part of the key.
     */
    public static final String TASK_PECKER_SUBMITAONEBUG = "task_pecker_SubmitAoneBug";

    public static final String GROUP_IDLE2 = "group_idle2";
    /**
     * GROUP_IDLE2 is declared before GROUP_IDLE1; the digit in each value, not the field order,
     * tells them apart.
     */
    public static final String GROUP_IDLE1 = "group_idle1";

    public static final String TASK_UPLOAD_CPI = "task_uploadcpi";

    public static final String GROUP_INTERACTIVE_TO_MAIN_IDLE = "group_interactive_to_main_idle";


    public static final String GROUP_AFTER_INTERACTIVE_SIXTH = "group_after_interactive_sixth";
    public static final String TASK_DOWNLOAD_FACE_MODEL = "task_download_facemodel";
    /**
     * The value is "task_preload_drawable", despite the "RRELOAD" field name.
     */
    public static final String TASK_RRELOAD_DRAWABLE = "task_preload_drawable";
    public static final String TASK_DOWNLOAD_KYC_RES = "task_download_kyc_res";
    public static final String TASK_DOWNLOAD_VIDEO_SDK = "task_download_video_sdk";
    /**
     * The value is "task_pre_down_feature", without the word "bundle".
     */
    public static final String TASK_PRE_DOWNLOAD_BUNDLE = "task_pre_down_feature";
    public static final String TASK_PRE_APNG_DECODER= "task_pre_apng_decoder";
    public static final String GROUP_AFTER_INTERACTIVE_CONFIG = "group_after_interactive_config";
    public static final String GROUP_LOW_PRIORITY_TASK = "group_low_priority_task";
    /**
     * The value keeps the capitals in "SecurityGuard"; TASK_SECURITYSIGN below does the same with
     * "SecuritySign".
     */
    public static final String TASK_SECURITYGUARD = "task_SecurityGuard";

    public static final String TASK_SLS_INIT = "task_sls_init";
    public static final String TASK_SLS_UPLOAD_PERF_DATA = "task_sls_upload_perf_data";
    /**
     * The value is "task_initTLog", with mixed case.
     */
    public static final String TASK_INIT_TLOG = "task_initTLog";
    public static final String TASK_INIT_SEARCH_ADS_TASK = "task_search_ads";

    public static final String TASK_INIT_HILUX = "task_init_hilux";
    public static final String TASK_PRELOAD_FONT = "task_preload_font";
    public static final String TASK_PEXODE = "task_pexode";
    public static final String TASK_MEDIA_UPLOADER = "task_media_uploader";
    public static final String TASK_INIT_DEVICE_SCORE = "task_init_device_score";
    public static final String TASK_MINI_APP = "task_mini_app";
    public static final String TASK_PRE_INFLATE = "task_pre_inflate";
    public static final String TASK_TELESCOPE = "task_telescope";
    public static final String TASK_ANDROID_13_WEB_VIEW_FIX = "task_android_13_web_view_fix";
    public static final String TASK_SESSION_STORGE = "task_session_storge";
    public static final String TASK_SAVE_BLACK_MARKET = "task_save_black_market";

    public static final String TASK_PRELOAD_PHASE1_SP = "task_preload_phase1_sp";
    public static final String TASK_PRELOAD_PHASE2_SP = "task_preload_phase2_sp";

    public static final String TASK_NEXP_INIT = "task_nexp_init";

    public static final String TASK_STARTUP_CONTEXT = "task_startup_context";
    public static final String TASK_SYNC_COOKIE = "task_sync_cookie";
    public static final String TASK_PROCEDURE_CREATE = "task_procedure_create";
    public static final String TASK_ACTIVITY_LIFECYCLE_REGISTER = "task_activity_lifecycle_register";
    public static final String TASK_MTOP_POOL_INIT = "task_mtop_pool_init";
    public static final String TASK_TEST_ENTRY = "task_testentry";
    /**
     * TASK_INIT_I18N ("task_init_i18n"), TASK_I18N ("task_i18n"), TASK_CONFIG_I18N and
     * TASK_UPDATE_I18N are four distinct keys.
     */
    public static final String TASK_INIT_I18N = "task_init_i18n";


    public static final String TASK_PRE_INFLATE_HOME_CHANNEL = "task_pre_inflate_home_channel";
    public static final String TASK_PRE_INFLATE_MAINTAB = "task_pre_inflate_maintab";


    /**
     * These two Phenix keys differ from TASK_PHENIX ("task_phenix") and TASK_OPEN_PHENIX_AVFS
     * declared further down.
     */
    public static final String TASK_PHENIX_INIT = "task_phenix_init";
    public static final String TASK_PHENIX_LAZ_CONFIG = "task_phenix_laz_config";
    public static final String TASK_MULTI_LANGUAGE_CONFIG = "task_multi_language_config";
    public static final String TASK_OLYMPIC_INIT = "task_olympic_init";

    public static final String TASK_GET_PROCESS_NAME = "task_get_process_name";
    public static final String TASK_GOOGLE_ADID = "task_google_adid";
    public static final String GROUP_COOKIE_MANAGER = "group_cookie_manager";
    public static final String TASK_COOKIE_MANAGER = "task_cookie_manager";

    public static final String GROUP_STARTUP_JUDGE = "group_startup_judge";

    public static final String SYNC_AMDC = "s_amdc";
    public static final String TASK_SURVEY_INIT = "task_survey_init";

    public static final String TASK_SECURITY_UMID = "task_security_umid";
    public static final String TASK_SECURITY_MIDTIRE = "task_security_midtire";

    public static final String TASK_UT_SET_USER = "task_ut_set_user";
    /**
     * The value drops the "ut" from the field name: "task_record_time_cost".
     */
    public static final String TASK_UT_RECORD_TIME_COST = "task_record_time_cost";
    public static final String TASK_INSTALL_PEXODE_DECODER = "task_install_pexode_decoder";
    public static final String TASK_SECURITYSIGN = "task_SecuritySign";

    public static final String TASK_OPEN_PHENIX_AVFS="task_open_phenix_avfs";

    public static final String TASK_UT_ABTEST = "task_ut_abtest";
    /**
     * The capital T in "task_abTest_report" is part of the key; TASK_UT_ABTEST and
     * TASK_ABTEST_SYNC_INIT are all lowercase.
     */
    public static final String TASK_ABTEST_REPORT = "task_abTest_report";
    public static final String TASK_ABTEST_SYNC_INIT= "task_abtest_sync_init";

    public static final String TASK_PHA = "task_pha";

    /**
     * The value "task_process_live_and_friend_biz" shares no words with the field name, so a
     * search for the value will not turn up this field by name.
     */
    public static final String TASK_STAT_ABTEST = "task_process_live_and_friend_biz";
    public static final String TASK_STAT_EXTRA_PERFORMANCE = "task_stat_extra_perfor";

    public static final String TASK_MESSAGE_APPLICATION = "task_message_application";
    public static final String TASK_INIT_TBRESET = "task_init_tbreset";

    public static final String TASK_PHENIX = "task_phenix";
    public static final String TASK_EMAS_HOST = "task_emas_host";
    /**
     * The value is "task_codetrack", while the field name reads CODETACK.
     */
    public static final String TASK_CODETACK = "task_codetrack";

    public static final String TASK_MTOP_CONFIG = "task_mtop_config";
    public static final String TASK_AMDC_CONFIG = "task_amdc_config";
    public static final String TASK_INIT_MUSIE = "task_init_musie";
    /**
     * The value puts the words in a different order from the field name: "task_delay_olympic".
     */
    public static final String TASK_OLYMPIC_DELAY_INIT = "task_delay_olympic";

    public static final String TASK_PREPARE_PEXODE = "task_prepare_pexode";

    /**
     * PRE_LAUNCHER's value "preLauncher" has no prefix; the POST_* keys that follow use "post_",
     * and TASK_INIT_OKHTTP among them uses "task_".
     */
    public static final String PRE_LAUNCHER = "preLauncher";
    public static final String POST_ADJUSTMANAGER_INIT = "post_adjustmanager_init";
    public static final String POST_APPINIT_FACEBOOKID = "post_appinit_facebookid";
    public static final String TASK_INIT_OKHTTP = "task_init_okhttp";
    public static final String POST_ENTERACTIVITY_CPXLAUNCH = "post_enteractivity_cpxlaunch";
    public static final String POST_ENTERACTIVITY_READHPCACHE = "post_enteractivity_readhpcache";
    public static final String POST_SHORTCUTBADGE = "post_shortcutbadge";
    /**
     * The value spells "broadcastreceiver" in full and says "utaccount", while the field name has
     * its own spelling.
     */
    public static final String POST_UTACCOUNTINIT_BROCASTRECEIVER = "post_utaccount_broadcastreceiver";
    public static final String POST_I18N_BROADCASTRECEIVER = "post_i18n_broadcastreceiver";
    /**
     * The value reads "weexwinvane", not the spelling used in TASK_WEEX_AND_WINDVANE.
     */
    public static final String POST_WEEXWINDVANE_UPDATEI18N = "post_weexwinvane_updatei18n";

    public static final String TASK_UTDID = "task_utdid";
    public static final String TASK_NOTIFICATION = "task_notification";

    public static final String TASK_START_VPN = "task_start_vpn";
    /**
     * The value is "task_start_hook", without "socket"; TASK_INIT_OPEN_UPDATE_SDK below also drops
     * a word ("task_init_open_sdk").
     */
    public static final String TASK_START_SOCKET_HOOK = "task_start_hook";
    public static final String TASK_INIT_SHORTCUT_MENU = "task_shortcut_menu";
    public static final String TASK_INIT_OPEN_UPDATE_SDK = "task_init_open_sdk";

    public static final String TASK_PRE_INIT = "task_preinit";
    public static final String TASK_CONFIG_I18N = "task_config_i18n";

    public static final String TASK_UPDATE = "task_update";
    public static final String TASK_UPDATE_I18N = "task_update_i18n";
    public static final String TASK_UD_KEEP_ALIVE = "task_ud_keep_alive";
    /**
     * "task_shortcur_badger" is a different key from POST_SHORTCUTBADGE's "post_shortcutbadge".
     */
    public static final String TASK_SHORTCUR_BADGER = "task_shortcur_badger";
    public static final String TASK_MTOP = "task_mtop";
    public static final String TASK_REGISTER_MTOP_LISTENER = "task_register_mtop_listener";

    /**
     * The last key; like every other field here it holds nothing but the string.
     */
    public static final String TASK_PREFETCH_FOR_MINIAPP = "task_prefetch_for_miniapp";
}
