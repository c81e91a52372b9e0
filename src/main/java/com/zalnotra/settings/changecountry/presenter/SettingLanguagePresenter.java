/*
 * Presenter for the "setting_language" scene. It passes the logger, the ChangeLanguageView and the
 * countries adapter to BaseChangeCountryPresenterImpl. Its onFinish and onCountryConfirmed are
 * both empty.
 */
package com.zalnotra.settings.changecountry.presenter;

import androidx.annotation.NonNull;

import com.ali.ha.fulltrace.logger.TraceLogger;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapterImpl;
import com.zalnotra.settings.changecountry.view.ChangeLanguageView;

public final class SettingLanguagePresenter
    extends BaseChangeCountryPresenterImpl {
    public SettingLanguagePresenter(@NonNull TraceLogger logger, @NonNull ChangeLanguageView view, @NonNull CountriesModelAdapterImpl adapter) {
        super(logger, view, adapter);
    }

    @Override
    protected final String getViewScene() {
        return "setting_language";
    }

    @Override
    protected final void onFinish() {
    }

    /**
     * Confirming has no effect in this scene.
     */
    @Override
    public final void onCountryConfirmed() {
    }
}
