package com.zalnotra.msg.ui.quickandautoreply;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.open.TitleBarProvider;
import com.zalnotra.msg.ui.view.viewwraper.TitleBarView;
import com.zaldelio.android.R;

/**
 * Edits one quick reply text. Started for a result by the quick reply settings screen: with
 * "req_setting_key_value" / "req_setting_key_id" to edit an existing reply, without them to add
 * one. The screen is built in code: title bar (back = close), the input with its "n/2000" counter,
 * and the save button (SaveClickListener returns the text and the id the screen was opened with).
 * The counter row is padded by the keyboard's height (KeyboardPaddingListener).
 */
public class QuickReplyEditActivity extends AbsBaseActivity {

    EditText editInput;
    TextView editCounter;
    LinearLayout editNumberText;
    /**
     * The id the screen was opened with; null when adding a new reply.
     */
    String settingKey;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        TitleBarView titleBar = ComponentRegistry.getInstance().getComponent(TitleBarProvider.class).createTitleBar(this);
        titleBar.applyStatusBarPadding();
        titleBar.setTitle(getResources().getString(R.string.global_im_quick_reply_title));
        titleBar.setBackActionListener(new CloseClickListener(this));
        container.addView(titleBar);

        settingKey = getIntent().getStringExtra("req_setting_key_id");
        editInput = new EditText(this);
        editInput.setGravity(Gravity.TOP);
        // Height 0 with weight 1: the input fills the space left above the counter row.
        container.addView(editInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        editNumberText = new LinearLayout(this);
        editNumberText.setOrientation(LinearLayout.HORIZONTAL);
        editCounter = new TextView(this);
        // Weight 1 gives the counter the row's free width, pushing save to the row's end.
        editNumberText.addView(editCounter, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView save = new TextView(this);
        save.setText(R.string.global_im_auto_reply_dialog_save);
        save.setOnClickListener(new SaveClickListener(this));
        editNumberText.addView(save);
        container.addView(editNumberText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(container);

        // Added before the opening text is set, so setting that text updates the counter too.
        editInput.addTextChangedListener(new TextLengthWatcher(this));
        String value = getIntent().getStringExtra("req_setting_key_value");
        // No value (adding a reply) starts from empty text.
        editInput.setText(value != null ? value : "");
        // Cursor at the end: for a 12-character reply, position 12.
        editInput.setSelection(editInput.getText().length());
        // Global layout runs again when the keyboard resizes the window; the listener then pads
        // the counter row by the keyboard's height.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardPaddingListener(this));
        setTranslucentStatusFlag();
    }
}
