/*
 * Debug screen where a tester can toggle web-container switches and read runtime configuration and
 * logs in dialogs. onCreate binds three switches. The first writes straight to the shared
 * white-list check singleton. The other two store the pre-hot and pre-render flags in the
 * "TEST_ENTRY_SP" preferences file through PreHotSwitchListener and PreRenderSwitchListener. The
 * other public methods each take a View, which matches layout onClick bindings. Each one shows an
 * AlertDialog with Orange config groups, helper logs or a stored manifest URL, or starts the OCR
 * camera screen.
 */
package com.zalnotra.android.weex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.taobao.windvane.util.DisplayUtils;
import android.taobao.windvane.util.WindVaneUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.rocket.RocketContainer;
import com.zalnotra.android.rocket.interfaces.IRocketConfig;
import com.zalnotra.android.rocket.performance.PreHotHelper;
import com.zalnotra.android.rocket.performance.PreRenderHelper;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.tabcontainer.TabContainerMarker;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;
import com.zalnotra.android.rocket.util.WhiteListCheckManager;
import com.zalnotra.android.weex.ocrcard.OcrCameraActivity;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LazadaWebTestEntry extends LazActivity {
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_test);

    SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.white_list_check_switch);
    switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WhiteListCheckManager.getInstance().setNeedCheck(isChecked);
        Toast.makeText(LazadaWebTestEntry.this, "Enable White List Check: " + isChecked, Toast.LENGTH_LONG).show();
      }
    });
    // This runs after the listener is attached. If it changes the state of the switch, the
    // listener fires, writes the same flag back and shows the toast.
    switchCompat.setChecked(WhiteListCheckManager.getInstance().isNeedCheck());

    SharedPreferences sp = LazGlobal.application.getSharedPreferences("TEST_ENTRY_SP", Context.MODE_PRIVATE);
    SwitchCompat preHotEnableSwitch = (SwitchCompat) findViewById(R.id.prehot_enable_switch);
    // Both preference flags default to true when they were never saved. Here the listener is
    // attached only after setChecked, so restoring the state writes nothing back.
    boolean isPreHotEnable = sp.getBoolean("sp_enable_prehot", true);
    preHotEnableSwitch.setChecked(isPreHotEnable);
    preHotEnableSwitch.setOnCheckedChangeListener(new PreHotSwitchListener());

    SwitchCompat preRenderEnableSwitch = (SwitchCompat) findViewById(R.id.prerender_enable_switch);
    boolean isPreRenderEnable = sp.getBoolean("sp_enable_prerender", true);
    preRenderEnableSwitch.setChecked(isPreRenderEnable);
    preRenderEnableSwitch.setOnCheckedChangeListener(new PreRenderSwitchListener());
  }

  @Override
  public String getPageName() {
    return null;
  }

  @Override
  public String getPageSpmB() {
    return null;
  }

  public void openRocketLog(View view) {
    String msg;
    // Shows the shared log buffer held by DisplayUtils, or "empty log" when that buffer is null.
    StringBuffer stringBuffer = DisplayUtils.logBuffer;
    if (stringBuffer != null) {
      msg = stringBuffer.toString();
    } else {
      msg = "empty log";
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Rocket Log").setMessage(msg).show();
  }

  public void showJsOrange(View view) {
    final TabContainerMarker config = PhaManager.getInstance().getTabContainerMarker();
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The cast assumes the marker is a DefaultTabContainerConfig. The key defaults to "false", so
    // a missing marker or any value other than the exact string "true" takes the V8 branch.
    if(config !=null && "true".equals(((DefaultTabContainerConfig)config).getConfig("__useJSIEngine__", "false"))){
      builder.setTitle("showJsOrange Configs").setMessage("JSEngine init with JSI!").show();
    }else{
      // Only the V8 branch fires the one-shot debug hook before it shows its dialog.
      AggregateMonitor.triggerDebugHookOnce();
      builder.setTitle("showJsOrange Configs").setMessage("JSEngine init with V8!").show();
    }
  }

  public void showOrange(View view) {
    Map<String, String> configs = OrangeConfig.getInstance().getConfigs("laz_performace_config");

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Starting from an empty string keeps a missing config group from showing up as "null" in the
    // message.
    String msg = "";
    if (configs != null) {
      msg = configs.toString();
    }

    IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
    // Puts a first line before the Orange dump that reports whether domain redirect is enabled. A
    // missing rocket config reads as false.
    msg = "当前是否使用新容器= "
        + ((null != config && config.isDomainRedirectEnabled()) ? "true" : "false") + "\n" + msg;
    builder.setTitle("Orange Configs").setMessage(msg).show();
  }

  public void showRocketConfig(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    Map<String, String> configs = OrangeConfig.getInstance().getConfigs("rocket_config");
    StringBuilder rocketConfigs = new StringBuilder();

    // Each entry becomes one "key:value" line, so {a=1, b=2} gives "a:1\nb:2\n" in map iteration
    // order. A missing group gives an empty message.
    if (configs != null) {
      Set<Map.Entry<String, String>> entries = configs.entrySet();
      Iterator<Map.Entry<String, String>> iterator = entries.iterator();

      while (iterator != null && iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        rocketConfigs.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
      }
    }

    builder.setTitle("showRocketOrangeConfig").setMessage(rocketConfigs.toString()).show();
  }

  public void showPHAConfig(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    StringBuilder phaConfigs = new StringBuilder();
    Map<String, String> configs = OrangeConfig.getInstance().getConfigs("lazpha");

    // Builds the same key:value listing as showRocketConfig, but for the "lazpha" group.
    if (configs != null) {
      Set<Map.Entry<String, String>> entries = configs.entrySet();
      Iterator<Map.Entry<String, String>> iterator = entries.iterator();

      while (iterator != null && iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        phaConfigs.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
      }
    }

    builder.setTitle("showPHAConfig").setMessage(phaConfigs.toString()).show();
  }

  public void showPoplayerLog(View view) {
    // The dialog shows whatever string getTrackerId returns, under the poplayer log title.
    String log = WindVaneUtils.getTrackerId();
    new AlertDialog.Builder(this)
            .setTitle("Delay Poplayer Log").setMessage(log).show();
  }

  public void showPreRenderLog(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
    // When the rocket config is absent or preload is disabled, nothing is shown and the builder is
    // simply discarded.
    if (config != null && config.isPreloadEnabled()) {
      String log = PreRenderHelper.getInstance().getPreRenderLog();
      builder.setTitle("PreLoad PreRender App").setMessage(log).show();
    }
  }

  public void showPreHotLog(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    IRocketConfig config = RocketContainer.getInstance().getRocketConfig();
    // Uses the same gate as showPreRenderLog, but on the offline flag, and shows the log of the
    // pre-hot helper.
    if (config != null && config.isOfflineEnabled()) {
      String log = PreHotHelper.getInstance().getPreHotLog();
      builder.setTitle("PreLoad PreHot App").setMessage(log).show();
    }
  }

  public void showPHAManifestConfig(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    SharedPreferences sharedPreferences =
        LazGlobal.application.getSharedPreferences("pha_dynamic_manifest_sp", Context.MODE_PRIVATE);
    // The empty default means the dialog is blank when no manifest URL has been saved.
    String url = sharedPreferences.getString("manifest_res_url", "");

    builder.setTitle("showPHAManifestConfig").setMessage(url+"").show();
  }

  public void openOcrCameraActivity(View view) {
    Context context = view.getContext();
    // The context of the clicked view is cast to Activity so it can launch for a result with
    // request code 0. The view must therefore belong to an Activity.
    Intent intent = new Intent(context, OcrCameraActivity.class);
    ((Activity) context).startActivityForResult(intent, 0);
  }
}
