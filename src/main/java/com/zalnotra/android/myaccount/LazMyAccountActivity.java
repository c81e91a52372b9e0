/*
 * Hosts the my-account screen. onCreate inflates the layout, calls setSkipActivity(true), adds a
 * LazMyAccountFragment to the container only if the container holds none, and then updates the
 * status bar and toolbar background. The activity turns off the default toolbar, asks for a fully
 * transparent status bar with an orange notch fill, and reports "member_myaccount" as both its
 * page name and SPM B value.
 */
package com.zalnotra.android.myaccount;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.myaccount.widget.view.LazMyAccountFragment;
import com.zaldelio.android.R;

public class LazMyAccountActivity extends LazActivity {

    public static boolean accountIsOnPause = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.laz_myaccount_activity);
        setSkipActivity(true);

        initFragment();

      // Runs after the fragment transaction is committed, but commit() is asynchronous, so the
      // fragment may not be attached yet at this point.
      updateStatusToolBarBackground();
    }

    @Override
    public int getNotchFillDrawable() {
        return R.drawable.laz_ui_action_bar_orange_background;
    }

    @Override
    public boolean statusBarFullTransparent() {
        return true;
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // findFragmentById returns the fragment the system restored after recreation, so returning
        // here keeps a second copy from stacking in the same container.
        if (fm.findFragmentById(R.id.laz_myaccunt_container) != null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // A new fragment is added only when the container holds none, e.g. not after restore.
        fragmentTransaction.add(R.id.laz_myaccunt_container, new LazMyAccountFragment());
        fragmentTransaction.commit();
    }

    @Override
    public boolean useDefaultToolBar() {
        return false;
    }

  @Override
  public String getPageName() {
    return "member_myaccount";
  }

  @Override
  public String getPageSpmB() {
    return "member_myaccount";
  }
}
