/*
 * Builds the seller auto reply settings screen in code, then lets its presenter load the saved
 * settings, which come back through bindInfo. The six widgets and autoReplyInfo are kept in step:
 * each user edit goes through markChanged, which sets hasUnsavedChanges and copies all widgets
 * into autoReplyInfo, while the binding flag keeps the loaded values from counting as edits.
 * Saving reads the widgets once more and passes autoReplyInfo to the presenter; onSaveSuccess
 * clears the changed flag and closes the screen.
 */
package com.zalnotra.msg.ui.quickandautoreply;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.open.TitleBarProvider;
import com.zalnotra.msg.ui.quickandautoreply.beans.AutoReplyInfo;
import com.zalnotra.msg.ui.quickandautoreply.presenters.AutoReplySettingPresenter;
import com.zalnotra.msg.ui.quickandautoreply.presenters.AutoReplyView;
import com.zalnotra.msg.ui.view.viewwraper.TitleBarView;
import com.zaldelio.android.R;

/**
 * The seller's auto reply settings (welcome, working-hours and holiday replies: a switch and a
 * text each), built in code. The presenter loads them (bindInfo) and saves them (onSaveSuccess);
 * every edit marks the screen changed, and leaving a changed screen asks to save or quit
 * (AutoReplyBackClickListener).
 */
public class AutoReplySettingActivity extends AbsBaseActivity implements AutoReplyView {

    AutoReplySettingPresenter presenter;
    AutoReplyInfo autoReplyInfo = new AutoReplyInfo();
    /**
     * The screen's only changed state: set by markChanged, cleared by bindInfo and onSaveSuccess.
     */
    boolean hasUnsavedChanges;

    private Switch welcomeSwitch;
    private EditText welcomeText;
    private Switch workTimeSwitch;
    private EditText workTimeText;
    private Switch holidaySwitch;
    private EditText holidayText;
    /**
     * True only while bindInfo writes loaded values into the widgets, whose listeners fire on
     * setChecked and setText too.
     */
    private boolean binding;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        TitleBarView titleBar = ComponentRegistry.getInstance().getComponent(TitleBarProvider.class).createTitleBar(this);
        titleBar.applyStatusBarPadding();
        titleBar.setTitle(getResources().getString(R.string.global_im_auto_reply_title));
        titleBar.setBackActionListener(new AutoReplyBackClickListener(this));
        container.addView(titleBar);
        welcomeSwitch = addSwitch(container, R.string.global_im_auto_reply_welcome);
        welcomeText = addText(container);
        workTimeSwitch = addSwitch(container, R.string.global_im_auto_reply_work_time);
        workTimeText = addText(container);
        holidaySwitch = addSwitch(container, R.string.global_im_auto_reply_holiday);
        holidayText = addText(container);
        TextView save = new TextView(this);
        save.setText(R.string.global_im_auto_reply_dialog_save);
        // Reads the widgets first, so the saved object holds what is on screen even when no
        // listener has fired since loading.
        save.setOnClickListener(v -> {
            readInputs();
            presenter.saveAutoReply(autoReplyInfo);
        });
        container.addView(save);
        setContentView(container);
        setTranslucentStatusFlag();

        // The presenter is created after every widget exists, because bindInfo writes into them as
        // soon as the load answers.
        presenter = new AutoReplySettingPresenter();
        presenter.setView(this);
        presenter.loadAutoReply();
    }

    private Switch addSwitch(LinearLayout container, int titleRes) {
        Switch item = new Switch(this);
        item.setText(titleRes);
        // setChecked from code fires this listener as well, which is why markChanged checks
        // binding.
        item.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> markChanged());
        container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    private EditText addText(LinearLayout container) {
        EditText text = new EditText(this);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                markChanged();
            }
        });
        container.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    void markChanged() {
        if (!binding) {
            hasUnsavedChanges = true;
            // Copies all six values each time, e.g. switching on the welcome reply sets
            // hasUnsavedChanges and writes true into autoReplyInfo's welcome switch while the
            // three texts are copied unchanged.
            readInputs();
        }
    }

    void readInputs() {
        // Writes into whatever object autoReplyInfo holds at the time, which after bindInfo is the
        // object the presenter passed in.
        autoReplyInfo.setWelcomeSwitch(welcomeSwitch.isChecked());
        autoReplyInfo.setWelcomeText(welcomeText.getText().toString());
        autoReplyInfo.setWorkTimeSwitch(workTimeSwitch.isChecked());
        autoReplyInfo.setWorkTimeText(workTimeText.getText().toString());
        autoReplyInfo.setHolidaySwitch(holidaySwitch.isChecked());
        autoReplyInfo.setHolidayText(holidayText.getText().toString());
    }

    /** Shows the loaded settings (on the main thread); the screen then counts as unchanged. */
    public final void bindInfo(final AutoReplyInfo info) {
        runOnUiThread(() -> {
            // Replaced before the widgets are set, so the edits that follow land in the loaded
            // object.
            autoReplyInfo = info;
            binding = true;
            welcomeSwitch.setChecked(info.isWelcomeSwitch());
            welcomeText.setText(info.getWelcomeText());
            workTimeSwitch.setChecked(info.isWorkTimeSwitch());
            workTimeText.setText(info.getWorkTimeText());
            holidaySwitch.setChecked(info.isHolidaySwitch());
            holidayText.setText(info.getHolidayText());
            binding = false;
            // Cleared last, after binding is off, so the load itself leaves the screen unchanged.
            hasUnsavedChanges = false;
        });
    }

    /** The server kept the settings: nothing is left unsaved and the screen closes. */
    public final void onSaveSuccess() {
        runOnUiThread(() -> {
            hasUnsavedChanges = false;
            Toast.makeText(this, R.string.global_im_auto_reply_saved, Toast.LENGTH_SHORT).show();
            finish();
        });
    }
}
