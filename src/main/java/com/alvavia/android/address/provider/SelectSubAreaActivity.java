/*
 * Shows a location sub-area picker as a bottom panel: the window is resized to full width and 80%
 * of the screen height, anchored to the bottom, and slides out downward on finish. All intent
 * extras are forwarded to a LocationTreeFragment with deliveryType set to 0. The activity has no
 * presenter of its own, and its close button cancels.
 */
package com.alvavia.android.address.provider;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alvavia.android.address.core.basic.AbsActivity;
import com.alvavia.android.address.core.basic.AbsPresenter;
import com.alvavia.android.address.provider.fragment.LocationTreeFragment;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zaldelio.android.R;

public class SelectSubAreaActivity extends AbsActivity {

  @Override
  public void finish() {
    super.finish();
    // Applied after super.finish, so the exit uses the hold and slide-out-bottom animations.
    overridePendingTransition(R.anim.arise_address_anim_hold,
      R.anim.arise_address_anmin_slide_out_bottom);
  }

  @Override
  public void initViews() {
    enableDefaultTransAnim(false);
    ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeWithResultCancel();
      }
    });
  }

  @Override
  public void startProcess() {
    Bundle arguments = getIntent().getExtras();
    // Missing extras become an empty Bundle, so deliveryType can still be set.
    if (arguments == null) {
      arguments = new Bundle();
    }
    arguments.putInt("deliveryType", 0);
    Fragment fragment = new LocationTreeFragment();
    fragment.setArguments(arguments);
    FragmentTransaction transaction =
      getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_container, fragment, null);
    transaction.commitAllowingStateLoss();
  }

  @Override
  public AbsPresenter buildPresenter(Bundle savedInstanceState) {
    // Returns no presenter; this screen only hosts the fragment.
    return null;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.arise_address_activity_select_sub_area;
  }

  @Override
  protected void hackWindowAttribute() {
    Window window = getWindow();
    android.view.WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
    // The cast truncates: a screen height of 2000 gives 1600, and 1999 gives 1599.
    wlp.height = (int) (ScreenUtils2.getScreenHeight(this) * 0.8);
    window.setAttributes(wlp);
    window.setGravity(Gravity.BOTTOM);
  }
}
