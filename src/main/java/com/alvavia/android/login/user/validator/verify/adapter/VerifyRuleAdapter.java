/*
 * Displays password rule results, one row per rule, with an icon and text colour chosen from the
 * rule's valid type and state. setRules copies the given rules and stores a colour flag that
 * applies to every row at bind time, and clearRules empties the list. Both call
 * notifyDataSetChanged, so all rows rebind.
 */
package com.alvavia.android.login.user.validator.verify.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.login.user.validator.verify.entity.IVerifyRule;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class VerifyRuleAdapter extends RecyclerView.Adapter {

    private ArrayList rules = new ArrayList<>();
    /**
     * When true, unmet required rules use the tertiary colour; when false they use the error
     * colour. Violation rows always use the error colour.
     */
    private boolean errorColorEnabled = true;

    @Override
    public final int getItemCount() {
        return rules.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((VerifyRuleViewHolder) viewHolder).bind((IVerifyRule) rules.get(position), errorColorEnabled);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout parameters. That is why match_parent width
        // and wrap_content height are set explicitly on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.arise_login_recycler_item_password_valid, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VerifyRuleViewHolder(view);
    }

    public final void clearRules() {
        this.rules.clear();
        notifyDataSetChanged();
    }

    public final void setRules(@NonNull List<IVerifyRule> ruleList, boolean useErrorColor) {
        this.errorColorEnabled = useErrorColor;
        // Copies the list, so the caller may clear or reuse its own list afterwards, as
        // PasswordRuleChecker does with its active rules.
        this.rules.clear();
        this.rules.addAll(ruleList);
        notifyDataSetChanged();
    }

    public final class VerifyRuleViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private FontTextView textView;

        public VerifyRuleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv_verify_tag);
            this.textView = itemView.findViewById(R.id.iv_verify_text);
        }

        /**
         * Type 0 rules show a success icon when valid and a normal icon when not. Type 1 rules
         * always show the error icon. Other types only set the text and keep whatever icon and
         * colour a recycled row last had.
         */
        public final void bind(IVerifyRule rule, boolean useErrorColor) {
            textView.setText(rule.getDisplayRes());
            if (rule.getValidType() == 0) {
                if (rule.isValid()) {
                    iconView.setImageResource(R.drawable.mrv_login_verify_success);
                    textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colour_tertiary_info));
                } else {
                    iconView.setImageResource(R.drawable.arise_login_verify_normal);
                    textView.setTextColor(!useErrorColor ? ContextCompat.getColor(itemView.getContext(), R.color.sm_error) : ContextCompat.getColor(itemView.getContext(), R.color.colour_tertiary_info));
                }
            } else if (rule.getValidType() == 1) {
                iconView.setImageResource(R.drawable.mrv_login_verify_error);
                textView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.sm_error));
            }
        }
    }
}
