/*
 * Reads login-related remote switches and holds a fixed list of email domain suffixes. Two readers
 * go through OrangeConfig and fall back to a default when the read throws.
 * isIgnoreThirdSignUpShowPrivate goes through the ConfigService found by ServiceLocator and has no
 * such guard. Boolean switches are stored as strings and count as on only when the value equals
 * "1".
 */
package com.alvavia.android.login.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.taobao.orange.OrangeConfig;

public final class LazOrangeUtils {
  /**
   * Every entry starts with "@". The array is public and not final, so any caller can reassign it
   * or change its entries in place.
   */
  public static String[] EMAIL_DOMAINS = {"@hotmail.com", "@hotmail.es", "@yahoo.es", "@outlook.es", "@privaterelay.appleid.com", "@icloud.com", "@yahoo.com", "@outlook.com", "@msn.com", "@gufum.com", "@live.com", "@yopmail.com", "@qq.com", "@appmaker.example", "@gmx.es", "@soninfo.es", "@163.com", "@telefonica.net", "@pihey.com", "@sxlike.com", "@mejalt.com", "@adamks.com", "@atop.pw", "@yneze.com", "@protonmail.com", "@nefyp.com", "@clonb.com", "@me.com", "@googlemail.com", "@proton.me", "@end.tw", "@xtec.cat", "@parentshop.example", "@gmx.com", "@holding.example", "@hi2.in", "@mail.com", "@oniecan.com", "@ucm.es", "@necktai.com", "@loongwin.com", "@kaudat.com", "@mitigado.com", "@fectode.com", "@jthoven.com", "@test.com", "@boxmail.lol", "@orgria.com", "@mail.ru", "@marikuza.com", "@usal.es", "@g.educaand.es", "@telegmail.com", "@uoc.edu", "@hotmail.fr", "@rolenot.com", "@terkoer.com", "@proexbol.com", "@126.com", "@dd777.ltd", "@ymail.com", "@email.com", "@alumnos.unex.es", "@duck.com", "@drmail.in", "@educarex.es", "@bugfoo.com", "@alu.murciaeduca.es", "@movistar.es", "@hotmail.it", "@zslsz.com", "@gdqifang.xyz", "@mickw.top", "@omeie.com", "@mailto.plus", "@youke1.com", "@ttmark.top", "@aol.com", "@beihainews.top", "@yahoo.fr", "@nezid.com", "@abv.bg", "@sjbnmqm.top", "@wiroute.com", "@red.ujaen.es", "@coldmail.es", "@ngopy.com", "@uji.es", "@etondy.com", "@mozmail.com", "@wireps.com", "@diypifa.top", "@shopshort.example", "@huvacliq.com", "@wwgoc.com", "@bymercy.com", "@galcake.com", "@asoflex.com", "@pubpng.com", "@v2ssr.com", "@hotmail.co.uk", "@brandoza.com", "@wifame.com", "@mailinator.com", "@wanadoo.es", "@fireboxmail.lol", "@breazeim.com", "@aosod.com", "@mustbeit.com", "@alu.ucam.edu", "@yahoo.co.uk", "@mall.com", "@mirtox.com", "@alumno.uned.es", "@maazios.com", "@mailwinter.com", "@tmail.ws", "@alumnos.uc3m.es", "@ezgiant.com", "@jobsfeel.com", "@comercialrojas.com", "@otanhome.com", "@gpipes.com", "@laserlip.com", "@luxeic.com", "@yahoo.com.ar", "@fenwazi.com", "@ekcsoft.com", "@simplelogin.com"};

  /**
   * Looks up key in the mrv_signup_retain_dialog_config namespace. Any Throwable, errors included,
   * is logged and turned into defaultValue, which may be null.
   */
  public static String getRetainDialogTitle(@NonNull String key, @Nullable String defaultValue) {
    try {
      return OrangeConfig.getInstance().getConfig("mrv_signup_retain_dialog_config", key, defaultValue);
    } catch (Throwable throwable) {
      MrvLogger.error("login", "LazOrangeUtils.getRetainDialogTitle", throwable);
      return defaultValue;
    }
  }

  public static boolean isIgnoreThirdSignUpShowPrivate() {
    // If no ConfigService is registered, or the lookup throws, the failure reaches the caller,
    // unlike the OrangeConfig readers.
    ConfigService iConfigProxy = ServiceLocator.getService(ConfigService.class);
    // The default passed is "1", so the switch reads as on unless the config returns some other
    // value.
    String config = iConfigProxy.getConfig("zaldelio_login_config", "ignoreThirdSignUpShowPrivate", "1");
    AppLogger.debug("LazOrangeUtils", "ignoreThirdSignUpShowPrivate -> " + config);
    // TextUtils.equals treats a null config as unequal, so null gives false.
    return TextUtils.equals("1", config);
  }

  public static boolean isBirthdayCollect() {
    String value;
    try {
      // Off by default: "0" is both the lookup default and the fallback on error, so only an
      // explicit "1" turns birthday collection on.
      value = OrangeConfig.getInstance().getConfig("zaldelio_home_config", "birthday_collect", "0");
    } catch (Throwable throwable) {
      MrvLogger.error("login", "LazOrangeUtils.isBirthdayCollect", throwable);
      value = "0";
    }
    AppLogger.info("LazOrangeUtils", "isBirthdayCollect, isOpen = " + value);
    return "1".equals(value);
  }
}
