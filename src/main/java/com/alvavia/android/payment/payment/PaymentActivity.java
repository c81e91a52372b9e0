/*
 * Activity hosting a PaymentFragment. By default it is a bottom sheet sized to at least 80% of the
 * screen height; it goes full screen when the deep link's wrapped original URL carries
 * nativeFullScreen=true. onCreate picks the mode before super.onCreate, sizes the window, then
 * reuses or adds the fragment. Activity results, key presses and new intents are forwarded to that
 * fragment.
 */
package com.alvavia.android.payment.payment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.util.WindVaneUtils;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alvavia.android.payment.utils.PaymentTrackingHelper;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zaldelio.android.R;

import java.util.HashMap;
import java.util.Map;

public class PaymentActivity extends LazActivity {

  private static final String TAG = "PaymentActivity";

  protected PaymentFragment mPaymentFragment;

  /**
   * Cleared only in onCreate, from the deep link; it controls the window feature, the sizing and
   * both transition animations.
   */
  private boolean isPopup = true;

  protected int getLayoutId() {
    return R.layout.activity_arise_payment;
  }

  @Override
  public void finish() {
    super.finish();
    // The exit animation is overridden only in popup mode, and only after super.finish().
    if (isPopup) {
      //  底部弹出窗口，退出过渡动画
      overridePendingTransition(R.anim.silent, R.anim.top_to_bottom);
    }
  }

  @Override
  public String getPageName() {
    return "payment_page";
  }

  @Override
  public String getPageSpmB() {
    return "payment_page";
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (mPaymentFragment != null) {
      mPaymentFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Uri uri = getIntent().getData();
    // Only a shopapp-scheme link with a non-empty __original_url__ is inspected; that parameter is
    // URL-decoded and parsed as its own URI.
    if (uri != null && "shopapp".equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getQueryParameter("__original_url__"))) {
      Uri realPageUri = Uri.parse(Uri.decode(uri.getQueryParameter("__original_url__")));
      if ("true".equals(realPageUri.getQueryParameter("nativeFullScreen"))) {
        isPopup = false;
      }
    }
    // requestWindowFeature has to run before content is set, which is why this precedes
    // super.onCreate and setContentView.
    if (isPopup) {
      //  底部弹出窗口，进入的过渡动画
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      overridePendingTransition(R.anim.bottom_to_top, R.anim.silent);
    }
    super.onCreate(savedInstanceState);
    ChameleonDimens.adaptActivity(this);
    // Orientation is locked to portrait on every API level except 26.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    PaymentTrackingHelper.ensureInitialized();
    setContentView(getLayoutId());
    if (isPopup) {
      // Example: on a 2000 px screen with a scaled minimum of 1200, the height is 0.8 × 2000 =
      // 1600. With a minimum of 1700 the height becomes 1700. The minimum itself never exceeds the
      // screen height.
      int height = WindVaneUtils.getScreenHeight(this);
      int minHeight = WindVaneUtils.scaleByScreenWidth(this, 600.0F);
      if (minHeight >= height) {
        minHeight = height;
      }
      Window window = this.getWindow();
      //先把周围填充给去了
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.height = (int) (height * 0.8);
      if (lp.height < minHeight) {
        lp.height = minHeight;
      }
      lp.gravity = Gravity.BOTTOM;
      window.setAttributes(lp);
    }
    // Reuses a fragment restored from saved state; otherwise adds one.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_id) instanceof PaymentFragment) {
      mPaymentFragment = (PaymentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container_id);
    }
    // A new fragment is added only when none was restored into the container, so a restored
    // fragment is not duplicated.
    if (mPaymentFragment == null) {
      mPaymentFragment = new PaymentFragment();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.fragment_container_id, mPaymentFragment);
      transaction.commitAllowingStateLoss();
    }
    updatePageArgs(null);
  }

  /**
   * @param args 页面的基础属性和参数执行埋点
   */
  private void updatePageArgs(Map<String, String> args) {
    // A null map becomes a new one; device and os_type are added, and a copy is passed on.
    if (args == null) {
      args = new HashMap<>();
    }
    args.put("device", "native");
    args.put("os_type", "android");
    Map<String, String> properties = new HashMap<>(args);
    updatePageProperties(properties);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // When a fragment exists, its answer is returned and the activity's default key handling is
    // not run.
    return mPaymentFragment != null ? mPaymentFragment.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // If tracking setup reports false, the new intent is dropped entirely: neither super nor the
    // fragment sees it.
    if (!PaymentTrackingHelper.ensureInitialized()) {
      return;
    }
    super.onNewIntent(intent);
    if (mPaymentFragment != null) {
      mPaymentFragment.onNewIntent(intent);
    }
  }
}
