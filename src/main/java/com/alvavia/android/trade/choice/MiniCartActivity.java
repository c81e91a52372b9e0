/*
 * Shows the mini cart fragment as a pop-up sheet. onCreate applies a pop-up theme and a slide-up
 * animation and sizes the window to 80 percent of screen height, pinned to the bottom. It then
 * reuses the fragment restored with the activity, or adds a new one whose arguments merge the
 * intent extras with the URI query parameters. Activity results are forwarded to the fragment, and
 * finish plays the slide-down exit.
 */
package com.alvavia.android.trade.choice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.util.WindVaneUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalnotra.android.base.LazActivity;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTTeamWork;

import java.util.Set;

public class MiniCartActivity extends LazActivity {

    private AriseChoiceCartFragment cartPageFragment;
    private FragmentManager fragmentManager;
    private boolean isPopUpType;

    /**
     * Query parameters are written over the extras, so a key present in both takes the URI value.
     * For example, extra type=cart with data ?type=pdp gives type pdp. A null intent yields an
     * empty bundle.
     */
    public static Bundle extraParams(Intent intent) {
        if (intent == null) return new Bundle();
        Bundle bundle = intent.getExtras();
        if (bundle == null) bundle = new Bundle();
        Uri data = intent.getData();
        if (data != null) {
            Set<String> set = data.getQueryParameterNames();
            for (String key : set) {
                String value = data.getQueryParameter(key);
                bundle.putString(key, value);
            }
        }
        return bundle;
    }

    private void initFragment(Bundle bundle){
        cartPageFragment = AriseChoiceCartFragment.newInstance();
        cartPageFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(R.id.laz_cart_fragment_container, cartPageFragment);
        // commitAllowingStateLoss avoids the exception a plain commit throws once the activity
        // state has been saved.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.silent, R.anim.top_to_bottom);
    }

    @Override
    public String getPageName() {
        return "minicart";
    }

    @Override
    public String getPageSpmB() {
        return "minicart";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cartPageFragment != null) {
            // Passes every result, including a null intent, on to the fragment's own handling.
            cartPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        isPopUpType = true;
        // The theme and window feature are set before super.onCreate and setContentView, since the
        // window must have them before its content is installed.
        setTheme(R.style.ArisePaymentPopUpActivityTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.silent);
        super.onCreate(savedInstanceState);
        if (isPopUpType) {
            // 弹窗占屏幕高度的80%，贴底显示
            int screenHeight = WindVaneUtils.getScreenHeight(this);
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // For example, a screen 2000 pixels tall gives a window 1600 pixels tall.
            lp.height = (int) (screenHeight * 0.8);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

        }
        setContentView(R.layout.laz_activity_shopping_cart);
        UTTeamWork.getInstance().startExpoTrack(this);
        // On recreation the framework restores the fragment into the container, so it is looked up
        // here rather than added again, which would stack a second copy.
        if (savedInstanceState != null) {
            fragmentManager = getSupportFragmentManager();
            cartPageFragment = (AriseChoiceCartFragment) fragmentManager.findFragmentById(R.id.laz_cart_fragment_container);
        }
        if (cartPageFragment == null) {
            initFragment(extraParams(getIntent()));
        }

    }

}
