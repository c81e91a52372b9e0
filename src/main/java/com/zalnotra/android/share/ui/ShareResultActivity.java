/*
 * An intermediate activity that runs a share through a platform and turns the outcome into a
 * ShareActivityResult event. onCreate hands the activity to the platform stored in
 * ShareAdapterUtility. The platform's result comes back in onActivityResult, which posts it to the
 * event bus and finishes. If the user returns without a result, the second onResume posts a
 * cancelled result instead. resultDelivered keeps the event from being posted twice, and onDestroy
 * clears the shared adapter instance.
 */
package com.zalnotra.android.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.core.ShareActivityResult;
import com.zalnotra.android.share.core.ShareAdapterUtility;
import com.zalnotra.core.eventbus.EventBusProvider;

public class ShareResultActivity extends Activity {

  /**
   * Set once an event has been posted, so onResume posts no cancel after a real result; Android
   * calls onActivityResult before onResume when returning to an activity.
   */
  private boolean resultDelivered;
  public static final int DEFAULT_RESULT_CODE = 0;
  /**
   * False until the first onResume, which follows onCreate and must not count as a return from the
   * platform.
   */
  private boolean resumedOnce;

  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_SDK", com.ali.ha.fulltrace.a_2.a("onActivityResult.").append(getClass().getName()).append(" requestCode: ").append(requestCode).append(" resultCode: ").append(resultCode).append(" data: ").append(JSON.toJSONString(data)).toString());
    try {
      EventBusProvider.getEventBus().post(new ShareActivityResult(requestCode, resultCode, data));
      // Set only after a successful post; if the post throws, onResume can still send the cancel
      // event.
      resultDelivered = true;
    } catch (Exception e) {
        v_2.c(e, com.ali.ha.fulltrace.a_2.a("ShareResultActivity.onActivityResult error"), "SHARE_SDK");
    }
    finish();
  }

  @Override
  protected final void onResume() {
    super.onResume();
    try {
      // the first resume follows creation; a later one means the platform came back
      if (!resumedOnce) {
        resumedOnce = true;
        return;
      }
      if (!resultDelivered) {
        resultDelivered = true;
        // Request code 0, RESULT_CANCELED and no data mark a return without any result.
        EventBusProvider.getEventBus().post(new ShareActivityResult(DEFAULT_RESULT_CODE, RESULT_CANCELED, null));
      }
      finish();
    } catch (Exception e) {
      v_2.c(e, com.ali.ha.fulltrace.a_2.a("ShareResultActivity.onResume error"),
              "SHARE_SDK");
    }
  }

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ShareAdapterUtility instance = ShareAdapterUtility.getInstance();
    // Without a stored adapter or platform there is nothing to share, so the activity closes at
    // once.
    if (instance != null && instance.sPlatform != null) {
      instance.sPlatform.shareFromActivity(this, new IShareListener() {
        @Override
        public void onSuccess(ShareRequest.SHARE_PLATFORM platformType) {

        }

        @Override
        public void onError(ShareRequest.SHARE_PLATFORM platformType, Throwable t) {
          // An error closes the activity unless it is already closing; success and cancel leave it
          // open for the result or resume paths.
          if (!isFinishing() && !isDestroyed()) {
            finish();
          }
        }

        @Override
        public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM platformType) {

        }
      });
    } else {
      com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("SHARE_SDK", "ShareResultActivity.onCreate: adapter is null");
      finish();
    }
  }

  @Override
  public final void finish() {
    try {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      // The keyboard is hidden before finishing. A null focus view throws, the empty catch absorbs
      // it, and super.finish still runs.
      if (inputMethodManager.isActive() && getCurrentFocus().getWindowToken() != null) {
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    } catch (Exception e) {
    }
    super.finish();
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    // Clears the shared adapter, so a later onCreate finds none unless one is set again.
    ShareAdapterUtility.clearInstance();
  }

  /**
   * Five identical subclasses that inherit all behaviour unchanged.
   */
  public static class ShareSubActivity1 extends ShareResultActivity {

  }

  public static class ShareSubActivity2 extends ShareResultActivity {

  }

  public static class ShareSubActivity3 extends ShareResultActivity {

  }

  public static class ShareSubActivity4 extends ShareResultActivity {

  }

  public static class ShareSubActivity5 extends ShareResultActivity {

  }
}
