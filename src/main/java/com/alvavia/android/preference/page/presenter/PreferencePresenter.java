/*
 * Connects the preference page view to the model for two actions: loading the preference list for
 * a stage and saving a list of ids. Each action shows a loading indicator and hands an anonymous
 * callback to the model. On either outcome the callback dismisses the indicator before passing the
 * result to the view. Every step re-checks getView() because it can return null by the time the
 * model answers, in which case the result is dropped.
 */
package com.alvavia.android.preference.page.presenter;

import androidx.annotation.Nullable;

import com.alvavia.android.preference.core.basic.AbsPresenter;
import com.alvavia.android.preference.page.model.PreferenceModel;
import com.alvavia.android.preference.page.model.callback.PreferenceListCallback;
import com.alvavia.android.preference.page.model.callback.SavePreferenceCallback;
import com.alvavia.android.preference.page.router.PreferenceRouter;
import com.alvavia.android.preference.page.view.PreferenceView;

import java.util.ArrayList;
import java.util.List;

public final class PreferencePresenter
        extends AbsPresenter<PreferenceView, PreferenceModel, PreferenceRouter> {

    public PreferencePresenter(PreferenceView view) {
        super(view);
    }

    public final void fetchPreferenceList(String stage) {

        // Loading is shown before the request so that either callback can dismiss it.
        if (getView() != null) {
            getView().showLoading();
        }

        // 拉取 preference list
        model.loadPreferences(stage, new PreferenceListCallback() {
            @Override
            public void onPreferenceListSuccess(@Nullable ArrayList preferences, boolean showPreference) {
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().onShowPreferenceListSuccess(preferences);
                }
            }

            @Override
            public void onPreferenceListFailed(String code, String message, String traceId) {
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().onShowPreferenceListFailed(code, message, traceId);
                }
            }
        });
    }

    public final void savePreferences(String stage, List<String> ids) {

        if (getView() != null) {
            getView().showLoading();
        }

        // 保存选中的偏好设置
        model.savePreferences(stage, ids, new SavePreferenceCallback() {
            @Override
            public void onSavePreferenceSuccess() {
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().onSavePreferenceSuccess();
                }

            }

            @Override
            public void onSavePreferenceFailed(String errorMsg) {
                if (getView() != null) {
                    getView().dismissLoading();
                    getView().showToast(errorMsg);
                }
            }
        });
    }

}
