/*
 * Bottom-sheet form of the cookie consent view, drawn from a Chameleon template rather than native
 * widgets. initPresenter must run first. It fetches the activity-scoped EnterViewModel and creates
 * a CookiesFragmentPresenter, whose construction loads consent data and calls
 * onBindingData(AuthorizeInfo) to build and show the sheet. Agree and reject hand off to that
 * presenter and then set step 9 on the shared view model. The loading, error, list and check-state
 * callbacks are empty here.
 */
package com.zalnotra.userauthorize.authorize.cookie;

import android.content.Intent;
import android.content.res.Resources;
import android.taobao.windvane.util.k_2;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.app_init.enter.EnterViewModel;
import com.zalnotra.dinamic.LauncherEventHandler;
import com.zalnotra.userauthorize.AuthorizeTracker;
import com.zalnotra.userauthorize.authorize.AuthorizeInfo;
import com.zalnotra.userauthorize.authorize.adapter.BaseDataItem;
import com.zalnotra.userauthorize.authorize.adapter.BaseViewHolder2;
import com.zaldelio.android.R;

import java.util.List;

/**
 * Bottom sheet form of the consent page; clicks arrive through LauncherEventHandler and go to
 * onAgreeAll, onRejectAll or onCustomSelect.
 */
public final class CookieChooseDialog implements CookiesView {
    /**
     * Created anew on each bind. closePage does nothing while it is still null.
     */
    private Chameleon chameleon;
    private FragmentActivity activity;
    private EnterViewModel viewModel;
    private CookiesFragmentPresenter cookiesFragmentPresenter;

    @Override
    public void onBindingData(AuthorizeInfo info) {
        // A load result that arrives after the activity is finishing or destroyed is dropped, and
        // no dialog is built.
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            DialogTemplateParams params = new DialogTemplateParams("arise_biz_launcher_cookie_dialog");
            params.setBizCode("arise_biz_launcher_cookie_dialog");
            JSONObject config = k_2.a("position", "bottom");
            // The sheet sits at the bottom at 0.48 of the height, with cancelling, the default
            // edge and the default close button all turned off.
            Boolean off = Boolean.FALSE;
            config.put("cancelable", off);
            config.put("useDefaultEdge", off);
            config.put("showDefaultCloseButton", off);
            config.put("initialHeightRatio", Float.valueOf(0.48F));
            config.put("needPostRender", Boolean.TRUE);
            params.setConfig(config);
            // 设置数据
            if (info != null) {
                JSONObject jsonObj = (JSONObject) JSON.toJSON(info);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CookieChooseDialog",
                        com.ali.ha.fulltrace.a_2.a("onBindingData: ").append(jsonObj.toJSONString()).toString());
                params.setExtraData(jsonObj);
            }
            // If the sheet is cancelled anyway, this listener shows the accept toast.
            params.setCancelListener(new CookieDialogCancelListener(this));
            chameleon = new Chameleon("launcher");
            chameleon.getDXEngine().v(-8947986205175577037L, new LauncherEventHandler(this));
            // 预置模板配置
            String local = "{\"configurationVersion\":\"240225\",\"templateConfiguration\":{\"all\":{\"arise_biz_launcher_cookie_dialog\":{\"name\":\"arise_biz_launcher_cookie_dialog\",\"version\":\"4\",\"url\":\"https://templates.cdn.example/l_pub/arise_biz_launcher_cookie_dialog/1708419242855/arise_biz_launcher_cookie_dialog.zip\"},\"arise_biz_launcher_notification_guide_banner\":{\"name\":\"arise_biz_launcher_notification_guide_banner\",\"version\":\"4\",\"url\":\"https://templates.cdn.example/l_pub/arise_biz_launcher_notification_guide_banner/1724156534318/arise_biz_launcher_notification_guide_banner.zip\"}}}}";
            // The preset template configuration, which lists the dialog template by name and
            // version, is set before showDialog.
            chameleon.setPresetTemplateConfiguration(local);
            chameleon.showDialog(this.activity, params);
        }
    }

    @Override
    public void error(String msg) {
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void initView() {

    }

    /**
     * Only stores the activity. initPresenter must be called before clicks arrive, because they
     * use the presenter and view model it creates.
     */
    public CookieChooseDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The view model comes from the activity's store, so it is the same instance as any other
     * EnterViewModel fetched for this activity. Creating the presenter starts the load.
     */
    public final void initPresenter() {
        viewModel = new ViewModelProvider(activity, new ViewModelProvider.NewInstanceFactory()).get(EnterViewModel.class);
        this.cookiesFragmentPresenter = new CookiesFragmentPresenter(this);

    }

    public final void onAgreeAll() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CookieChooseDialog", "onAgreeAllClick: ");
        // The presenter's onDismiss turns every switch on and finishes the consent, which also
        // dismisses this sheet through closePage.
        this.cookiesFragmentPresenter.onDismiss();
        this.viewModel.setStep(9);
    }

    @Override
    public void closePage() {
        Chameleon chameleon = this.chameleon;
        if (chameleon != null) chameleon.dismissDialogs();
    }

    /**
     * Opens CookieChooseActivity for per-item choices. It does not change the step or close the
     * sheet.
     */
    public final void onCustomSelect() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CookieChooseDialog", "onCustomSelectClick: ");
        if (this.activity != null) {
            Intent intent = new Intent(this.activity, CookieChooseActivity.class);
            activity.startActivity(intent);
            AuthorizeTracker.trackCookiesShow("/buyer_user_authorize.cookies_show.select_click", "select_button", null, null);
        }
    }

    public final void onRejectAll() {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CookieChooseDialog", "onRejectAllClick: ");
        // The presenter's onSuccess clears every switch before finishing, and step 9 is set just
        // as for agree.
        this.cookiesFragmentPresenter.onSuccess();
        this.viewModel.setStep(9);
    }

    /**
     * Static so the cancel listener can reach the activity. It requires a non-null activity.
     */
    public static void showAcceptToast(CookieChooseDialog cookieChooseDialog) {
        LazToast.makeText(cookieChooseDialog.activity, cookieChooseDialog.activity.getString(R.string.toast_accept_cookies), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }

    /**
     * The presenter here binds the AuthorizeInfo form, so this list form stays empty.
     */
    @Override
    public void onBindingData(List<BaseDataItem<?, BaseViewHolder2>> list) {

    }

    @Override
    public void openWebPage(String url) {

    }

    @Override
    public void updateCookieViewCheckState(boolean checkState) {
    }

    @Override
    public void updateCookieViewCheckState(int checkState) {
    }
}
