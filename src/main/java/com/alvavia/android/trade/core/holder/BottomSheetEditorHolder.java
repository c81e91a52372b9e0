/*
 * A view holder for a bottom-sheet text field. It inflates a layout with icon, title, input and
 * tip views, and fills them from a BottomSheetEditorComponent. Every edit is written back to the
 * component's temporary input. The text watcher is removed before binding and added back at the
 * end, so the setText call during binding neither writes the bound value back nor restyles the
 * border. Border colour is set in several steps in a fixed order, and later steps override earlier
 * ones.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.trade.core.component.BottomSheetEditorComponent;
import com.alvavia.android.trade.utils.DrawableColorHelper;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.adapter.holder.AbsLazTradeViewHolder;
import com.zalnotra.android.trade.kit.core.adapter.holder.ViewHolderFactory;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.AbsCommonDxViewHolder;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public final class BottomSheetEditorHolder extends AbsCommonDxViewHolder {
    /**
     * Creates holders tied to BottomSheetEditorComponent, for use wherever this factory is
     * registered.
     */
    public static final ViewHolderFactory<View, BottomSheetEditorComponent, BottomSheetEditorHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public AbsLazTradeViewHolder createViewHolder(Context context, LazTradeEngine tradeEngine) {
            return new BottomSheetEditorHolder(context, tradeEngine, BottomSheetEditorComponent.class);
        }
    };

    TUrlImageView iconView;
    TextView titleView;
    EditText editText;
    TextView tipView;

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // data is the holder's bound item. Before the first bind it is null, and edits are
            // ignored.
            if (data == null) {
                return;
            }
            ((BottomSheetEditorComponent) data).setTempInputData(s.toString());
            // Empty input gets the secondary outline colour, and non-empty input gets a black
            // border.
            if (TextUtils.isEmpty(s.toString())) {
                DrawableColorHelper.setStrokeColor(editText, context.getResources().getColor(R.color.colour_secondary_outline));
            } else {
                DrawableColorHelper.setStrokeColor(editText, context.getResources().getColor(R.color.arise_trade_text_black));
            }
        }
    };

    public BottomSheetEditorHolder(@NonNull final Context context, final LazTradeEngine tradeEngine, final Class clzz) {
        super(context, tradeEngine, clzz);
    }

    @Override
    protected void onBindData(Object o) {
        final BottomSheetEditorComponent data = (BottomSheetEditorComponent) o;
        editText.removeTextChangedListener(textWatcher);
        if (!TextUtils.isEmpty(data.getIcon())) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageUrl(data.getIcon());
        } else {
            iconView.setVisibility(View.GONE);
        }
        // For a required field, the title is built from the name, " " and "*", and the last two
        // characters (the space and the star) are coloured #ff3838.
        if (!data.getRequired()) {
            titleView.setText(data.getName());
        } else {
            String text = android.taobao.windvane.cache.a_2.d(new StringBuilder(data.getName()), " ", "*");
            SpannableString ss = new SpannableString(text);
            int color = Color.parseColor("#ff3838");
            ss.setSpan(new ForegroundColorSpan(color), text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(ss);
        }
        // Temporary input takes priority even when it is an empty string. Only null falls back to
        // getValue.
        if (data.getTempInputData() != null) {
            editText.setText(data.getTempInputData());
        } else {
            editText.setText(data.getValue());
        }
        editText.setEnabled(data.getEditable());
        editText.setHint(data.getHint());
        // An error message wins over the tip and is shown in the promotion colour with a matching
        // border. With neither an error nor a tip, the tip view is hidden and this step sets no
        // border.
        if (TextUtils.isEmpty(data.getErrorMsg())) {
            if (TextUtils.isEmpty(data.getTip())) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.VISIBLE);
                tipView.setTextColor(Color.parseColor("#9da2ae"));
                tipView.setText(data.getTip());
                DrawableColorHelper.setStrokeColor(editText, context.getResources().getColor(R.color.colour_primary_outline));
            }
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setTextColor(context.getResources().getColor(R.color.colour_promotion_info));
            tipView.setText(data.getErrorMsg());
            DrawableColorHelper.setStrokeColor(editText, context.getResources().getColor(R.color.colour_promotion_info));
        }
        // This runs after the tip and error step, so a field that cannot be edited always ends
        // with a grey #CCCCCC border and fill, covering any error colour. An editable field keeps
        // whichever border was set above.
        if (data.getEditable()) {
            DrawableColorHelper.setFillColor(context.getResources().getColor(R.color.colour_fill_white),
                    editText);
            editText.setTextColor(context.getResources().getColor(R.color.arise_trade_text_black));
        } else {
            DrawableColorHelper.setFillColor(Color.parseColor("#CCCCCC"), editText);
            DrawableColorHelper.setStrokeColor(editText, Color.parseColor("#CCCCCC"));
            editText.setTextColor(context.getResources().getColor(R.color.colour_tertiary_info));
        }
        // Attached last, so only edits made after binding reach the watcher.
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    protected View createView(@Nullable final ViewGroup parent) {
        return inflater.inflate(R.layout.laz_trade_component_bottom_sheet_editor,
                parent,
                false);
    }

    @Override
    protected void initView(@NonNull final View view) {
        iconView = view.findViewById(R.id.bottom_sheet_editor_title_icon);
        titleView = view.findViewById(R.id.bottom_sheet_editor_title_text_view);
        editText = view.findViewById(R.id.bottom_sheet_editor_edit_text);
        tipView = view.findViewById(R.id.bottom_sheet_editor_tip_text_view);
    }
}
