/*
 * A base dialog fragment whose subclasses supply a DialogModel of string resource ids.
 * onViewCreated finds the views, asks getDialogModel, and calls setup. setup shows each text whose
 * id is positive and hides the rest, then picks the action bar background from which buttons
 * exist. A null model dismisses the dialog immediately. A click on either button reports
 * DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE to the optional callback, then dismisses the
 * dialog with state loss allowed.
 */
package com.zalnotra.android.videoproduction.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.zalnotra.android.videoproduction.R;

public abstract class VideoCommonDialog extends BaseDialogFragment implements View.OnClickListener {

    DialogModel model;
    public DialogCallback callback;
    TextView content;
    TextView title;
    TextView negative;
    TextView positive;
    LinearLayout container;

    /**
     * A non-positive id, such as the 0 used for a missing button, marks that text as absent and
     * sets it GONE.
     */
    private void setupText(int textId, TextView text) {
        int visibleFlag = View.VISIBLE;
        if (textId > 0) {
            text.setText(textId);
        } else {
            visibleFlag = View.GONE;
        }
        text.setVisibility(visibleFlag);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog and its view are built.
        setStyle(STYLE_NORMAL, R.style.vp_dialog_common_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vp_common_video_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = getView().findViewById(R.id.content);
        title = getView().findViewById(R.id.title);
        negative = getView().findViewById(R.id.tv_negative);
        positive = getView().findViewById(R.id.tv_positive);
        container = getView().findViewById(R.id.action_container);
        // The model is fetched only once the views exist, so setup can write to them directly.
        model = getDialogModel();
        setup();
    }

    public VideoCommonDialog setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    protected void setup() {
        if (model != null) {
            setupText(model.titleId, title);
            setupText(model.contentId, content);
            setupText(model.negativeId, negative);
            setupText(model.positiveId, positive);
            // When both buttons exist the container uses the two-button drawable; with only the
            // positive button, the single-button drawable. With only the negative button, the
            // layout's own background stays.
            if (model.negativeId > 0 && model.positiveId > 0) {
                container.setBackgroundResource(R.drawable.vp_bg_dialog_both2);
            } else if (model.positiveId > 0) {
                container.setBackgroundResource(R.drawable.vp_bg_dialog_positive);
            }

            negative.setOnClickListener(this);
            positive.setOnClickListener(this);
        } else {
            dismissAllowingStateLoss();
        }
    }

    protected abstract DialogModel getDialogModel();

    @Override
    public void onClick(View v) {
        if (R.id.tv_negative == v.getId()) {
            if (null != callback) {
                callback.onBtnClick(DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (R.id.tv_positive == v.getId()) {
            if (null != callback) {
                callback.onBtnClick(DialogInterface.BUTTON_POSITIVE);
            }
        }
        // Dismissal happens whether or not a callback is set.
        dismissAllowingStateLoss();
    }

    public static class DialogModel {
        @StringRes
        public int titleId;
        @StringRes
        public int contentId;
        @StringRes
        public int positiveId;
        @StringRes
        public int negativeId;

        /**
         * Parameter order is title, content, negative, positive; all subclasses pass ids in that
         * order.
         */
        public DialogModel(int titleId, int contentId, int negativeId, int positiveId) {
            this.titleId = titleId;
            this.contentId = contentId;
            this.positiveId = positiveId;
            this.negativeId = negativeId;
        }

        public static DialogModel create(int titleId, int contentId, int negativeId, int positiveId) {
            return new DialogModel(titleId, contentId, negativeId, positiveId);
        }
    }

    public interface DialogCallback {
        /**
         * indexType receives DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE.
         */
        public void onBtnClick(int indexType);
    }
}
