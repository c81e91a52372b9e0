/*
 * Static helpers for device and remote configuration plus cart signalling. isRom probes system
 * properties once through getprop and caches the ROM family and version in romType and romVersion,
 * which getRomType and isMiuiV9 read. initConfig runs refreshBlockState, which turns values from
 * the IDXConfigInterface returned by f_2.a() into the blockedByConfig flag, and isBlockedByConfig
 * reports false until then. joinedKeys collects first-added cart item ids as a comma-joined
 * string, and cart changes go out as in-process local broadcasts.
 */
package app.config;

import android.content.Intent;
import android.os.Build;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVDevelopTool;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.fulltrace.c_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.zalnotra.core.Config;
import com.taobao.android.dinamicx.config.IDXConfigInterface;
import com.taobao.android.dinamicx.f_2;
import com.taobao.android.dinamicx.util.b_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

public final class RomFeatures {

  /**
   * Makes registerDevTool register WVDevelopTool only once; it is read and set only inside that
   * synchronized method.
   */
  private static boolean devToolRegistered;

  /**
   * Set only by refreshBlockState, so it stays false until initConfig has run that method with a
   * non-null config.
   */
  private static boolean blockedByConfig;

  private static Random random;

  /**
   * Null until the first isRom call; after that isRom only compares against it and never probes
   * again.
   */
  private static String romType;

  private static String romVersion;

  /**
   * Starts empty so appendKey puts no comma before the first key: appending "a" gives "a", then
   * appending "b" gives "a,b".
   */
  private static String joinedKeys = "";

  /**
   * Loaded by the first isInAllowedList call that finds a config.
   */
  private static List allowedList;

  public static void appendKey(String key) {
    joinedKeys = TextUtils.isEmpty(joinedKeys) ? joinedKeys + key : joinedKeys + "," + key;
  }

  /**
   * Turns a JSON object of string arrays into key-to-set form, so {"k":["v1","v2"]} becomes k ->
   * {v1, v2}, and keys with a missing or empty array are dropped. Returns null for empty input or
   * an empty object. After a failure it returns whatever was collected before the throw.
   */
  private static ConcurrentHashMap parseMapOfSets(String json) {
    if (TextUtils.isEmpty(json)) {
      return null;
    }

    ConcurrentHashMap mapOfSets = null;
    try {
      JSONObject parsed = JSON.parseObject(json);
      if (parsed == null || parsed.size() <= 0) {
        return null;
      }
      mapOfSets = new ConcurrentHashMap();
      Iterator it = parsed.keySet().iterator();
      while (it.hasNext()) {
        String key = (String) it.next();
        JSONArray values = parsed.getJSONArray(key);
        if (values != null && values.size() > 0) {
          mapOfSets.put(key, new HashSet(values));
        }
      }
    } catch (Throwable th) {
      c_2.h("DXConfigCenter", com.ali.ha.fulltrace.a_2.a("convertToMapSet error").append(th.getMessage()).toString());
    }
    return mapOfSets;
  }

  public static HashMap loadScenes(String str) {
    return k_2.b("scenes", str);
  }

  /**
   * Builds prefix_j_NNNNN with a five-digit random suffix: nextInt(90000) gives 0..89999, and
   * adding 10000 makes it 10000..99999. For example, "order" and 42 give something like
   * "order_42_53817". An empty prefix or a j of 0 yields null.
   */
  public static String generateId(long j, String prefix) {
    if (!TextUtils.isEmpty(prefix) && j != 0) {
      StringBuilder builder = new StringBuilder();
      builder.append(prefix);
      builder.append("_");
      builder.append(j);
      builder.append("_");
      if (random == null) {
        random = new Random();
      }
      builder.append(random.nextInt(90000) + 10000);
      return builder.toString();
    }
    return null;
  }

  public static synchronized void registerDevTool() {
    if (!devToolRegistered) {
      WVPluginManager.f("WVDevelopTool", WVDevelopTool.class);
      devToolRegistered = true;
    }
  }

  /**
   * The rules run in order, and the first one that decides returns. A true boolean value blocks
   * outright. A brand list naming Build.MANUFACTURER or "ALL" blocks when there is no version map,
   * or when the set under b_2.a() holds the device version. Otherwise a model-map entry for
   * Build.MODEL decides, and if nothing decides the flag becomes false.
   */
  private static void refreshBlockState() {
    IDXConfigInterface config = f_2.a();
    if (config == null) {
      return;
    }
    boolean allow = Boolean.parseBoolean(config.a());
    ConcurrentHashMap allowDevices = parseMapOfSets(config.a());
    ConcurrentHashMap allowDeviceVer = parseMapOfSets(config.a());
    String allowBrands = config.a();
    Set allowedBds = null;
    if (!TextUtils.isEmpty(allowBrands)) {
      try {
        // A malformed brand list leaves allowedBds null, which skips the brand rule instead of
        // aborting the whole refresh.
        List brands = JSON.parseArray(allowBrands, String.class);
        if (brands != null && brands.size() > 0) {
          allowedBds = new HashSet(brands);
        }
      } catch (Throwable th) {
        c_2.h("DXConfigCenter", com.ali.ha.fulltrace.a_2.a("convertToStringSet error").append(th.getMessage()).toString());
      }
    }
    if (allow) {
      blockedByConfig = true;
      return;
    }
    if (allowedBds != null) {
      String brand = Build.MANUFACTURER;
      if (allowedBds.contains(brand) || allowedBds.contains("ALL")) {
        if (allowDeviceVer == null || allowDeviceVer.size() <= 0) {
          blockedByConfig = true;
          return;
        }
        if (allowDeviceVer.containsKey(b_2.a())) {
          Set deviceVersions = (Set) allowDeviceVer.get(b_2.a());
          // Only a Xiaomi manufacturer gets a version read through b_2.b; for every other brand
          // the set is checked for the empty string.
          String ver = "";
          if ("Xiaomi".equals(brand)) {
            ver = b_2.b("ro.miui.ui.version.name");
          }
          if (deviceVersions.contains(ver)) {
            blockedByConfig = true;
            return;
          }
        }
      }
    }
    if (allowDevices != null) {
      String model = Build.MODEL;
      if (allowDevices.containsKey(model) && allowDevices.get(model) != null) {
        Set modelVersions = (Set) allowDevices.get(model);
        // Example: {"ALL"} blocks every build of this model, while {"X1"} blocks only a build
        // whose Build.VERSION.INCREMENTAL is "X1".
        blockedByConfig = modelVersions.contains("ALL") || modelVersions.contains(Build.VERSION.INCREMENTAL);
        return;
      }
    }
    blockedByConfig = false;
  }

  public static boolean isMiuiV9() {
    // isRom runs first, so romVersion is filled before the comparison.
    return isRom("MIUI") && "V9".equals(romVersion);
  }

  /**
   * Starts a getprop process and returns the first line of its output. It returns null when
   * starting or reading throws an Exception, and rethrows other Throwables after closing the
   * reader.
   */
  private static String getSystemProperty(String key) {
    BufferedReader bufferedReader = null;
    String value;
    try {
      bufferedReader = new BufferedReader(
          new InputStreamReader(Runtime.getRuntime().exec("getprop " + key).getInputStream()), 1024);
      value = bufferedReader.readLine();
      bufferedReader.close();
    } catch (Exception e) {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (Exception e2) {
        }
      }
      return null;
    } catch (Throwable th) {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (Exception e3) {
        }
      }
      throw th;
    }
    try {
      bufferedReader.close();
    } catch (Exception e4) {
    }
    return value;
  }

  /**
   * Example: ("a", null) gives "/preference.preference_main.a", and ("a", "b") adds ".b"; empty
   * parts add no dot.
   */
  public static String buildPreferencePath(String str, String str2) {
    StringBuilder sb = new StringBuilder();
    sb.append("/preference.preference_main");
    if (!TextUtils.isEmpty(str)) {
      sb.append(".");
      sb.append(str);
    }
    if (!TextUtils.isEmpty(str2)) {
      sb.append(".");
      sb.append(str2);
    }
    return sb.toString();
  }

  /**
   * Reads length bytes at pos as a big-endian unsigned value, so {0x01, 0x02} at pos 0 with length
   * 2 gives 258. Returns 0 for a negative or out-of-bounds range, and also for a length above 4,
   * which would not fit an int.
   */
  public static int bytesToInt(byte[] source, int pos, int length) {
    int ret = 0;
    if (pos < 0 || length < 0 || source.length < pos + length) {
      return ret;
    }
    byte[] intbyte = new byte[length];
    for (int i = 0; i < length; i++) {
      intbyte[i] = source[pos];
      pos++;
    }

    if (length <= 4) {
      for (int i = 0; i < length; i++) {
        // The first byte gets the largest shift, and & 0xff stops negative bytes from
        // sign-extending.
        ret |= ((intbyte[i] & 0xff) << ((length - i - 1) * 8));
      }
    }
    return ret;
  }

  /**
   * The ROM family of this device ("MIUI", "EMUI", ..., or the upper-case manufacturer), probed
   * once by isRom.
   */
  public static String getRomType() {
    // The argument does not matter; the call only makes sure the one-time probe has set romType.
    isRom("");
    return romType;
  }

  /**
   * Six vendor version properties are tried in order, and the first non-empty one fixes romType,
   * with its value kept in romVersion. If all are empty, a Build.DISPLAY containing FLYME gives
   * FLYME with the display string as the version. Otherwise the upper-cased manufacturer is used,
   * with version "unknown".
   */
  public static boolean isRom(String type) {
    if (romType != null) {
      return romType.equals(type);
    }
    if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
      romType = "MIUI";
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
      romType = "EMUI";
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
      romType = "OPPO";
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
      romType = "VIVO";
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
      romType = "SMARTISAN";
    } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.yunos.version"))) {
      romType = "YunOS";
    } else {
      romVersion = Build.DISPLAY;
      if (romVersion.toUpperCase().contains("FLYME")) {
        romType = "FLYME";
        return romType.equals(type);
      }
      romVersion = "unknown";
      romType = Build.MANUFACTURER.toUpperCase();
    }

    return romType.equals(type);
  }

  public static String getEmailEdmAbTest(){
    // The PREPARE environment uses the second module id, and "a" is the fallback variant.
    String  moduleId = "17322421765103";
    EnvModeEnum mode = LazUserMtopUtils.getEnvMode();
    if (mode == EnvModeEnum.PREPARE) {
      moduleId = "17322436027695";
    }
    String abTest = AbTestHelper.getAbValue("login", "register_flow_edm_subscribe", moduleId, "flag", "a");
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("ABTestUtil","getEmailEdmByAbTest abTest:  "+ abTest +"    moduleid:"+moduleId);
    return abTest;
  }

  /**
   * Login experiment on what follows a sign-up that turned out to be an existing account:
   * variant "a" opens the existing-account screen.
   */
  public static String getAbVariant() {
    return AbTestHelper.getAbValue("login", "register_convert_login", "", "flag", "a");
  }

  /**
   * Privacy-settings experiment on the personal authorisation screen: variant "a" keeps the
   * older list layout.
   */
  public static String getVariant() {
    return AbTestHelper.getAbValue("userauthorize", "authorize_personal_layout", "", "flag", "a");
  }

  public static String getJoinedKeys() {
    return joinedKeys;
  }

  /**
   * Any throw is swallowed, which leaves blockedByConfig at its previous value.
   */
  public static void initConfig() {
    try {
      if (f_2.a() != null) {
        Boolean.parseBoolean(f_2.a().a());
        refreshBlockState();
      }
    } catch (Throwable th) {
    }
  }

  public static byte[] intToBytes(int value) {
    return new byte[]{
        (byte) ((value >> 24) & 255),
        (byte) ((value >> 16) & 255),
        (byte) ((value >> 8) & 255),
        (byte) (value & 255)
    };
  }

  /**
   * Without a config it answers false and leaves allowedList null, so loading is tried again on
   * the next call.
   */
  public static boolean isInAllowedList(String value) {
    if (allowedList == null) {
      IDXConfigInterface config = f_2.a();
      if (config == null) {
        return false;
      }
      allowedList = Arrays.asList(config.a().trim().split(","));
      return false;
    }
    return allowedList.contains(value);
  }

  public static boolean isLandingPageEnabled(){
    LandingPageManager lpm = LandingPageManager.getInstance();
    // Debug and test-entry builds always enable it; otherwise the bucket must be non-null and
    // start with "lp_new_v5_dx".
    if (Config.DEBUG || Config.TEST_ENTRY) return true;
    String  abBucket= lpm. getABBucket();
    return abBucket != null && abBucket.startsWith("lp_new_v5_dx");
  }

  public static boolean isBlockedByConfig() {
    return blockedByConfig;
  }

  /**
   * Stores the count in the laz_checkout_sp preferences, then sends it as a LocalBroadcastManager
   * broadcast, which stays inside this app. The broadcast carries the count as an extra under the
   * same key.
   */
  public static void broadcastCartCount(int number) {
    SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LazGlobal.application, "laz_checkout_sp");
    sharedPrefUtil.remove("laz_key_cart_item_count");
    sharedPrefUtil.putInt(number, "laz_key_cart_item_count");
    Intent intent = new Intent("laz_cart_item_count_changed");
    intent.putExtra("laz_key_cart_item_count", number);
    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
  }

  /**
   * Extras are added only when present, so receivers must allow for either one to be missing.
   */
  public static void broadcastCartRefresh(JSONObject extraInfo, String scrollToComponentId) {
    Intent intent = new Intent("laz_cart_force_fresh_when_return");
    if (!TextUtils.isEmpty(scrollToComponentId)) {
      intent.putExtra("laz_refresh_scroll_to_component_id", scrollToComponentId);
    }
    if (extraInfo != null) {
      intent.putExtra("extraInfo", extraInfo);
    }
    LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
  }

  public static void clearDxCache() {
    IDXConfigInterface config = f_2.a();
    if (config == null) {
      return;
    }
    config.b();
    config.b();
    config.b();
  }

  public static void resetJoinedKeys() {
    joinedKeys = "";
  }

  /** Records a cart item id first added in this session (kept comma-joined). */
  public static void addCartItemId(String cartItemId) {
    appendKey(cartItemId);
  }

  /** The comma-joined ids of the items first added to the cart, "" when none. */
  public static String getFirstAddItems() {
    return getJoinedKeys();
  }

  /** Replaces the first-added item ids with the given comma-joined list. */
  public static void setFirstAddItems(String items) {
    // Null becomes "" so that appendKey still skips the leading comma.
    joinedKeys = items == null ? "" : items;
  }

  public static void clearFirstAddItems() {
    resetJoinedKeys();
  }

  /** Stores and broadcasts the new cart item count. */
  public static void updateCartCount(int count) {
    broadcastCartCount(count);
  }

  /** Asks the cart to reload when shown again, optionally scrolling to a component. */
  public static void requestRefreshOnReturn(JSONObject extraInfo, String scrollToComponentId) {
    broadcastCartRefresh(extraInfo, scrollToComponentId);
  }
}
