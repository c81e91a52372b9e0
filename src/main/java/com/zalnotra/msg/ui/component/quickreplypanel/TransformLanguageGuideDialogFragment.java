package com.zalnotra.msg.ui.component.quickreplypanel;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zaldelio.android.R;

/**
 * One-time guide shown beside the quick reply panel's language-setting item: it tells the user that
 * the chat language can be changed there.
 */
public class TransformLanguageGuideDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Built in onCreateDialog, so the DialogFragment rebuilds it after a configuration change;
        // OK has no listener and only dismisses.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.mrv_im_change_lang_title)
                .setMessage(R.string.mrv_im_change_lang_desc)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
