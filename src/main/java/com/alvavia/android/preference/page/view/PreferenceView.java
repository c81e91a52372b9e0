/*
 * Screen contract the presenter drives: list shown, list failed with code, message and trace id,
 * or save done. Loading and toast calls come from PageView.
 */
package com.alvavia.android.preference.page.view;

import com.alvavia.android.preference.core.basic.PageView;
import com.alvavia.android.preference.page.model.entity.PreferenceEntity;

import java.util.ArrayList;

public interface PreferenceView extends PageView {

    void onShowPreferenceListSuccess(ArrayList<PreferenceEntity> preferenceList);

    void onShowPreferenceListFailed(String code, String message, String traceId);

    void onSavePreferenceSuccess();
}
