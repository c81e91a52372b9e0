/*
 * Startup task that, when a shop is selected but no locale has been chosen yet, derives a country
 * and language from that shop, stores them in I18NMgt, and then initializes Rainbow with the
 * alternate app key and the device utdid. run() times doRun() and reports the duration to
 * TaskTracker. Every exception inside doRun is swallowed, so a bad shop locale leaves the settings
 * unchanged and startup goes on.
 */
package com.zalnotra.android.launcher.task;

import android.text.TextUtils;

import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.core.service.shop.Shop;
import com.zalnotra.core.service.shop.ShopManager;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class UpdateI18NTask extends BaseLauncherTask {

  public UpdateI18NTask() {
    super("task_update_i18n");
  }

  final void doRun() {
        try{
            // A locale already chosen in I18NMgt is never overwritten from the shop here.
            if (ShopManager.getInstance().isShopSelected() && !I18NMgt.getInstance(application).isSelected()) {
                final Shop shop = ShopManager.getInstance().getCurrentShop();
                final String countryCode = shop.getCountry() == null ? null : shop.getCountry().getCode();
                final String languageTag = shop.getSelectedLanguage().getSubtag();
                // A null country code throws at toLowerCase; the catch below absorbs it and
                // nothing is set.
                final Country country = Country.valueOfCode(countryCode.toLowerCase());
                // Language is looked up by a combined tag: subtag "EN" with country code "sg"
                // gives "en-SG", while the country lookup above uses "sg".
                final Language language = Language.valueOfTag(languageTag.toLowerCase() + "-" + countryCode.toUpperCase());
                // Either lookup may return null for an unknown code, and then neither the locale
                // nor Rainbow is touched.
                if (country != null && language != null) {
                    final I18NMgt instance = I18NMgt.getInstance(application);
                    instance.set(country, language);
                    final String ncAppKey = OrangeServerConfig.appKeyAlt;
                    final String utdid = UTDevice.getUtdid(application);
                    final String countryFix = instance.getENVCountry().getCode();
                    TextUtils.isEmpty(countryFix);
                    Rainbow.h(application, ncAppKey, utdid);
                }
            }
        }catch (Throwable ex){
        }

  }

  @Override
  public void run() {
    _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
  }

  static class _lancet {
      private _lancet() {
      }

      @Insert("run")
      // com.zalnotra.android.task.Task
      @TargetClass(value = "com.zalnotra.android.task.Task", scope = Scope.ALL)
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(UpdateI18NTask _this) {
          long startTime = System.currentTimeMillis();

          // doRun catches all its own errors, so the tracking call below is always reached.
          _this.doRun();


          try {
              TaskTracker.trackTask(startTime, _this, 0);
          } catch (Throwable throwable) {
              MrvLogger.reportException("launcher", "TaskLancet.run", throwable);
          }
      }
  }
}
