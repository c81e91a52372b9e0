/*
 * Shows a list of languages in a dialog, reports the tapped language to a listener and then
 * closes. initView builds a ListView whose adapter shares this dialog's ArrayList, and
 * updateLanguages refills that list and notifies the adapter. The selected name reaches the
 * adapter only while initView runs, so setSelectName has to be called before that to affect the
 * highlight.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.zalnotra.msg.ui.bases.BaseDialog;
import com.zalnotra.msg.ui.component.translationpanel.TranslationSettingActivity;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class TranslationLanguageDialog extends BaseDialog {
    private BottomDialogAdapter adapter;

    private String selectName;

    private ListView listView;

    private ArrayList items;

    private OnLanguageSelectedListener listener;

    public TranslationLanguageDialog(@NonNull TranslationSettingActivity context) {
        super(context);
    }

    @Override
    protected final void initView() {
        setContentView(R.layout.chatting_translation_bottom_dialog_layout);
        listView = (ListView) this.findViewById(R.id.lv_translation_dialog);
        items = new ArrayList();
        // The adapter and the dialog share the same items list, so a refill in updateLanguages
        // shows up after a single notify.
        adapter = new BottomDialogAdapter(context, items);
        listView.setAdapter(adapter);
        // The selection is copied into the adapter here only; a later call to setSelectName on the
        // dialog does not reach the adapter.
        adapter.setSelectName(selectName);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener set, a tap does nothing and the dialog stays open.
                if (listener != null && items != null) {
                    listener.onLanguageSelected((LanguageBean) items.get(i));
                    dismiss();
                }
            }
        });
    }

    /**
     * Needs initView to have run first, because adapter and items are created there. A null list
     * keeps the current items but still asks the list to redraw.
     */
    public final void updateLanguages(List<LanguageBean> langugeList) {
        if (langugeList != null) {
            items.clear();
            items.addAll(langugeList);
        }
        adapter.notifyDataSetChanged();
    }

    public final void setOnLanguageSelectedListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }

    public final void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(LanguageBean languageBean);
    }
}
