/*
 * Drives the entry screen, choosing at creation between first-run onboarding, a landing-page path
 * and the splash screen. Onboarding is a step machine: EnterViewModel's step LiveData is observed,
 * and each value goes to handleStep, which adds a fragment or sets the next step. Step 8 and the
 * splash listener both call finishIntro, which marks the intro as done and waits for startup
 * before entering the home page. The activity is held weakly, and each use checks it is present
 * and not finishing. onStart and onStop forward to the landing page launcher and the splash
 * presenter.
 */
package com.zalnotra.app_init.enter;

import com.zalnotra.android.splash.ui.SplashImageView;
import com.zalnotra.android.splash.ui.ISplashView;
import android.view.ViewGroup;
import android.view.View;
import android.app.Activity;
import android.os.Build;
import android.taobao.windvane.cache.g_2;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.ali.ha.datahub.DataHub;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.zalnotra.activities.HomePageState;
import com.zalnotra.activities.IState;
import com.zalnotra.activities.StateManager;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.app_init.LandingPageLauncher;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.splash.config.SplashPrefHelper;
import com.zalnotra.android.splash.ui.ISplashPresenter;
import com.zalnotra.android.splash.ui.SplashPresenterImpl;
import com.zalnotra.android.traffic.landingpage.LandingPageManager;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.core.service.settings.AppSettings;
import com.zalnotra.core.service.shop.ShopManager;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zalnotra.openingscreen.OpeningScreenFragment;
import com.zalnotra.settings.CountryLanguageFragment;
import com.zalnotra.userauthorize.authorize.CookieAuthorHelper;
import com.zalnotra.userauthorize.authorize.cookie.CookieChooseDialog;
import com.zalnotra.userauthorize.authorize.cookie.CookiesChooseFragment;
import com.zalnotra.userauthorize.authorize.cookie.CookiesFragment;
import com.zalnotra.userauthorize.privacy.PrivacyPolicyFragment;
import com.zalnotra.utils.ABUtils;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import pt.rocket.app.LazadaApplicationWrapper;

public final class EnterPresenterImpl implements EnterPresenter {

    /**
     * A WeakReference does not keep the activity alive, so getActivity may return null once it is
     * collected.
     */
    private WeakReference<AppCompatActivity> activityRef;
    private LandingPageLauncher appInit;
    /**
     * Created only in step 2 on the new onboarding path, and closed in step 9 once cookies are
     * authorized.
     */
    private CookieChooseDialog cookieDialog;
    /**
     * Set only on the onboarding branch of onCreate. handleStep calls setStep on it, so steps must
     * not run before that branch.
     */
    private EnterViewModel viewModel;
    SplashPresenterImpl splashPresenter;
    /**
     * Written by EnterSplashListener: true when the splash stopped by timeout, false after a
     * splash action.
     */
    boolean splashStopped = false;

    @Nullable
    private AppCompatActivity getActivity() {
        return activityRef != null ?  activityRef.get() : null;
    }

    @Override
    public final void onCreate() {
        ShopManager.getInstance().isShopSelected();
        // Start time for traceTime2, which logs how long each branch of onCreate took.
        long t1 = System.currentTimeMillis();
        boolean cookieAuthorized = CookieAuthorHelper.getInstance().isCookieAuthorized();
        boolean shopSelected = ShopManager.getInstance().isShopSelected();
        // Onboarding runs when either cookie authorization or shop selection is missing.
        if (!cookieAuthorized || !shopSelected) {
            final AppCompatActivity activity = getActivity();

            if (activity != null && !activity.isFinishing()) {
                activity.setContentView(R.layout.activity_first_user);

                // The provider is scoped to the activity, so a configuration change gets the same
                // EnterViewModel. The observer uses the activity as lifecycle owner, so steps are
                // handled only while it is started.
                viewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(EnterViewModel.class);
                viewModel.getStep().observe(activity, d -> handleStep(EnterPresenterImpl.this, activity, d));
                // Below API 23 the flow starts at step 1, skipping the opening screen of step 0.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    viewModel.setStep(1);
                } else {
                    viewModel.setStep(0);
                }
            }
        }else if(LandingPageManager.getInstance().isLoading()){
            traceTime2(t1,"onCreateLandingPage");
            g_2.f();
            try {
                int cur =  LazGlobal.application.hashCode();
                SplashPrefHelper.setLastAppCode(cur);
            } catch (Exception ignore) {
            }
        }else{
            // Splash path: EnterSplashListener calls finishIntro once the splash acts or stops.
            final AppCompatActivity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                splashPresenter.onCreateSplashUI(activity,new EnterSplashListener(EnterPresenterImpl.this, activity));
            }
            traceTime2(t1,"onCreateSplashVoyagerUI");
        }
    }

    /**
     * Runs each step value set on the view model. Steps 2, 3, 4, 6 and 9 are usually handled by
     * setting the next step, which calls back into this method through the observer. Steps 7 and 8
     * end the flow.
     */
    public static void handleStep(EnterPresenterImpl impl, AppCompatActivity activity, Integer step) {
        switch (step) {
            case 0: {
                final AppCompatActivity act = impl.getActivity();
                if (act != null && !act.isFinishing()) {
                    FragmentManager fragmentManager = act.getSupportFragmentManager();

                    String name = null;
                    AppCompatActivity activity1 = impl.getActivity();
                    if (activity1 != null && !activity1.isFinishing()) {
                        try {
                            FragmentManager fragmentManager1 = activity1.getSupportFragmentManager();
                            // Entry 0 is the oldest on the back stack, the first fragment the
                            // onboarding added.
                            if (fragmentManager1.getBackStackEntryCount() > 0) {
                                name = fragmentManager1.getBackStackEntryAt(0).getName();
                            }
                        }catch (Exception ex){
                            MrvLogger.reportException("launcher", "EnterPresenterImpl.getFirstFragmentName",ex);
                        }
                    }

                    if (OpeningScreenFragment.TAG.equals(name)) {
                        // With flag 0 the named entry stays and everything above it is popped.
                        // Example: back stack [OpeningScreenFragment, CountryLanguageFragment]
                        // pops only CountryLanguageFragment.
                        fragmentManager.popBackStack(name, 0);
                    } else {
                        impl.addFragment(new OpeningScreenFragment(), OpeningScreenFragment.TAG);
                    }
                }
            }
            break;
            case 1: {
                final Activity act = impl.getActivity();
                if (act != null && !act.isFinishing()) {
                    boolean hasSeletecdCountry = I18NMgt.getInstance(LazGlobal.application).isSelected();
                    // Under the new onboarding flag, an unselected country is read a second time
                    // before the selection page is shown.
                    if(ABUtils.readNewOnBoarding(act)){
                        if(!hasSeletecdCountry){
                            hasSeletecdCountry = I18NMgt.getInstance(LazGlobal.application).isSelected();//如果本来未选过,则尝试再读取一次
                        }
                    }
                    // Country selection is shown only when none is chosen; otherwise the flow
                    // moves on to step 2.
                    if(!hasSeletecdCountry) {
                        impl.addFragment(new CountryLanguageFragment(), "CountryLanguageFragment");
                    } else {
                        impl.viewModel.setStep(2);
                    }
                }
            }
            break;

            case 2: {
                // New onboarding runs startup tasks and shows the cookie dialog on a white window
                // with a light status bar. It then sets step 8 at once, whether or not the dialog
                // was shown.
                if(ABUtils.readNewOnBoarding(activity)){
                    LazadaApplicationWrapper.executeStartupTask();
                    if (!CookieAuthorHelper.getInstance().isCookieAuthorized()) {
                        final AppCompatActivity act = impl.getActivity();
                        if (act != null && !act.isFinishing()) {
                            Window window = act.getWindow();
                            window.setBackgroundDrawableResource(R.drawable.bg_white);
                            StatusBarHelper.setLightStatusBar(act);
                            impl.cookieDialog = new CookieChooseDialog(act);
                            impl.cookieDialog.initPresenter();
                        }
                    }
                    impl.viewModel.setStep(8);
                } else {
                    final Activity act = impl.getActivity();
                    if (act != null && !act.isFinishing()) {
                        // Old onboarding shows the privacy policy until it is authorized, then
                        // moves on to step 3.
                        if (!CookieAuthorHelper.getInstance().isPrivacyAuthorized()) {
                            I18NMgt.getInstance(act).setLocale(act);
                            impl.addFragment(new PrivacyPolicyFragment(), "PrivacyPolicyFragment");
                        } else
                            impl.viewModel.setStep(3);
                    }
                }
            }
            break;

            // Runs startup tasks and posts a privacy-policy save request on every pass. Both
            // callbacks only read their arguments. Then the cookie page is shown if cookies are
            // not authorized, or else step 8 is set.
            case 3: {
                LazadaApplicationWrapper.executeStartupTask();
                LazAbsRemoteListener listener = new LazAbsRemoteListener() {
                    @Override
                    public void onResultSuccess(JSONObject data) {
                        if (data !=null) {
                            data.toString();
                        }
                    }

                    @Override
                    public void onResultError(final MtopResponse response, final String errorSource) {
                        Objects.toString(response);
                    }
                };
                LazMtopRequest request = new LazMtopRequest("mtop.global.legal.privacypolicy.authorized.save", "1.0");
                JSONObject params = new JSONObject();
                params.put("deviceId", EnvInstance.getLazadaDeviceId());
                params.put("userId", LazAccountProvider.getInstance().getUserId());
                Country country = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
                // With no environment country the tenant is just "ARISE_".
                params.put("tenant", "ARISE_" + (country !=null ? country.name() : ""));
                params.put("mac", "");
                params.put("terminal", "Android_APP");
                params.put("page", "arise");
                params.put("site", "arise");
                params.put("version", "1.0.0");
                request.setRequestParams(params);
                request.httpMethod = MethodEnum.POST;
                LazMtopClient client = new LazMtopClient(request, listener);
                client.start();
                final Activity act = impl.getActivity();
                if (act != null && !act.isFinishing()) {
                    if (!(CookieAuthorHelper.getInstance().isCookieAuthorized()))
                    {
                        I18NMgt.getInstance(act).setLocale(act);
                        impl.addFragment(new CookiesFragment(), "CookiesFragment");
                    } else
                        impl.viewModel.setStep(8);
                }
            }
            break;

            // Step 4 leads to step 7, which finishes the activity.
            case 4: {
                impl.viewModel.setStep(7);
            }
            break;

            // A failure to add the cookie choice page is reported, and the flow stays on this
            // step.
            case 5: {
                try {
                    impl.addFragment(new CookiesChooseFragment(), "CookiesChooseFragment");
                } catch (Exception ex) {
                    MrvLogger.reportException("launcher", "EnterPresenterImpl.showCookieChoose",ex);
                }
            }
            break;

            case 6: {
                impl.viewModel.setStep(8);
            }
            break;

            case 7: {
                activity.finish();
            }
            break;

            case 8: {
                impl.finishIntro();
            }
            break;

            // Closes the cookie dialog once cookies are authorized. The activity's current intent
            // is then passed again to the home page state, with intent processing turned back on.
            case 9:
                if (CookieAuthorHelper.getInstance().isCookieAuthorized()) {
                    if (impl.cookieDialog != null) {
                        impl.cookieDialog.closePage();
                    }

                }
                IState state = StateManager.getInstance().getHomePageState();
                if (state instanceof HomePageState) {
                    ((HomePageState) state).setSkipProcessIntent(false);
                    state.onNewIntent(activity.getIntent());
                }
                break;
        }
    }
    /**
     * Logs milliseconds since t1 under ENTER_PAGE. Example: t1 = 1000 and current time 1250 log
     * tSpan = [250].
     */
    private static void traceTime2(long t1, String from) {
        long t2 = System.currentTimeMillis() - t1;
        LogMessageHelper.appendAndLog(new StringBuilder().append("traceTime() called with: tSpan = [").append(t2)
                .append("], from = [").append(from),"]","ENTER_PAGE");
    }
    /**
     * Can be reached from step 8 and from several splash callbacks. The preference flags are
     * written only the first time, but awaitInitBeforeEnterHP runs on every call.
     */
    final void finishIntro() {
        AppSettings.getInstance();
        if (!SharedPrefHelper.getBoolean("introFinished", false)) {
            SharedPrefHelper.putBoolean("introFinished", true);
            SharedPrefHelper.putInt("introStarCount", 1);
        }
        appInit.awaitInitBeforeEnterHP();
    }
    /**
     * appInit and splashPresenter are created here because onCreate, onStart and onStop use them
     * without null checks.
     */
    public EnterPresenterImpl(AppCompatActivity activity){
        activityRef = new WeakReference<AppCompatActivity>(activity);
        appInit = new LandingPageLauncher(activity);
        splashPresenter = new SplashPresenterImpl();
    }
    /**
     * Each fragment is added into frame_container_first and pushed with its tag, so step 0 can
     * find the opening screen by name. Slide animations apply only when the back stack is not
     * empty, so the first page appears without one. Errors, including commit's
     * IllegalStateException after the activity state is saved, are reported instead of thrown.
     */
    private void addFragment(Fragment fragment, String tag) {
        try{
            AppCompatActivity activity = getActivity();
            if(activity == null || activity.isFinishing()){
                return;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            }
            fragmentTransaction.add(R.id.frame_container_first, fragment);
            fragmentTransaction.addToBackStack(tag);
            fragmentTransaction.commit();
        } catch (Exception e){
            MrvLogger.reportException("launcher", "EnterPresenterImpl.addToBackStack",e);
        }
    }
    public final SplashPresenterImpl getSplashPresenter() {
        return splashPresenter;
    }
    public final boolean isSplashStopped() {
        return splashStopped;
    }

    /**
     * Removes the splash image from whatever view holds it (the tab container after the scale
     * animation) and stops the splash view. Nothing happens when no image splash was shown.
     */
    @Override
    public final void dismissSplash() {
        ISplashView splashView = splashPresenter.getSplashView();
        if (!(splashView instanceof SplashImageView)) {
            return;
        }
        View image = ((SplashImageView) splashView).getTUrlImageView();
        if (image != null && image.getParent() instanceof ViewGroup) {
            ((ViewGroup) image.getParent()).removeView(image);
        }
        splashView.onStop();
    }

    @Override
    public final void playSplashAnimation() {
        ISplashPresenter textPresenter = splashPresenter;
        // The instanceof check also rules out a null presenter, in which case nothing happens.
        if (textPresenter instanceof SplashPresenterImpl) {
            ((SplashPresenterImpl) textPresenter).splashScreenScaleAnimation();
        }
    }

    @Override
    public final void onStart() {
        // Resumes the launcher before the splash presenter starts.
        appInit.onResume();
        splashPresenter.onStart();
    }
    @Override
    public final void onStop() {
        appInit.onPause();
        // When a splash was shown, a global flag is set and has_splash=1 is reported to DataHub
        // under "splash" before the splash presenter stops.
        if(splashPresenter.isShowedSplash()){
            LazGlobal.setShowSplash(true);
            HashMap<String, String> customParams = new HashMap<>();
            customParams.put("has_splash", "1");
            boolean apmEnabled = ApmTimer.enabled;
            DataHub.getInstance().b("splash", customParams);
        }
        splashPresenter.onStop();
    }
}
