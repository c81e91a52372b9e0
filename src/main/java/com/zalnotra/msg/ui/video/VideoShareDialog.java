/*
 * Shows a bottom dialog with share, save and cancel buttons and passes the first two on to a
 * ShareActionListener. onCreate sets the layout and registers the dialog itself as click handler
 * on each button the layout contains. onClick then calls the listener method that matches the
 * clicked view id. It dismisses the dialog after every click, including cancel, which only
 * dismisses. The listener is read only at click time, so setListener may be called before or after
 * the dialog is shown.
 */
package com.zalnotra.msg.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.bases.BaseDialog;
import com.zaldelio.android.R;

/**
 * 视频分享对话框
 */
public final class VideoShareDialog extends BaseDialog implements View.OnClickListener {

    @Nullable
    private ShareActionListener listener;

    /**
     * 分享动作接口
     */
    public interface ShareActionListener {
        void onShareVideoSelected();  // 分享视频
        void onSaveVideoSelected();   // 保存视频
    }

    public VideoShareDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 设置分享动作监听器
     */
    public final void setListener(@Nullable VideoPlayerFragment listener) {

        // The field's type is ShareActionListener, so VideoPlayerFragment must implement it. Null
        // is allowed; clicks then only dismiss the dialog.
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_share_video) {
            // 分享视频按钮点击
            if (listener != null) {
                listener.onShareVideoSelected();
            }
        } else if (view.getId() == R.id.tv_save_video) {
            // 保存视频按钮点击
            if (listener != null) {
                listener.onSaveVideoSelected();
            }
        }
        dismiss();  // 隐藏对话框
    }

    @Override
    protected final void onInitialize() {
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_video_share_bottom);

        // 设置按钮点击监听器
        View shareVideoButton = this.findViewById(R.id.tv_share_video);
        if (shareVideoButton != null) {
            shareVideoButton.setOnClickListener(this);
        }

        View saveVideoButton = this.findViewById(R.id.tv_save_video);
        if (saveVideoButton != null) {
            saveVideoButton.setOnClickListener(this);
        }

        View cancelButton = this.findViewById(R.id.tv_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
    }
}
