/*
 * Lists saved accounts for one-click login in a RecyclerView. setAccounts replaces the backing
 * list and notifies the removed and inserted ranges. onCreateViewHolder inflates a row and hands
 * it the nickname mode and click listener, and onBindViewHolder fills it from the account at that
 * position. Each row reports clicks through OnItemClickListener with its layout position and a
 * flag that is true for the delete icon and false for the row itself.
 */
package com.alvavia.android.login.user.validator.verify.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvavia.android.login.user.model.callback.OnItemClickListener;
import com.alvavia.android.login.user.model.entity.AccountBean;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.ArrayList;
import java.util.List;

public class OneClickLoginAccountAdapter extends RecyclerView.Adapter {

    public static final class AccountViewHolder extends RecyclerView.ViewHolder {

        private final FontTextView nameText, subText;
        /**
         * Copied when the holder is created; true shows nickname over display name, false shows
         * name over email or phone.
         */
        private final boolean nickNameMode;

        public AccountViewHolder(@NonNull View itemView, boolean nickNameMode, final OnItemClickListener itemClickListener) {
            super(itemView);
            this.nickNameMode = nickNameMode;
            this.nameText = itemView.findViewById(R.id.textAccountNickName);
            this.subText = itemView.findViewById(R.id.textAccountEmailOrPhone);
            ((TUrlImageView) itemView.findViewById(R.id.imageDeleteAccountLogo)).setOnClickListener(new AbsSingleClickListener() {

                @Override
                public final void onSingleClick(View v) {
                    if (itemClickListener != null) {
                        // true marks a delete request for the account at this position.
                        itemClickListener.onItemClick(AccountViewHolder.this.getLayoutPosition(), true);
                    }
                }
            });
            LinearLayout viewContainer = itemView.findViewById(R.id.accountItemContainer);
            viewContainer.setOnClickListener(new AbsSingleClickListener() {
                @Override
                public final void onSingleClick(View v) {
                    if (itemClickListener != null) {
                        // false marks a selection of the account at this position.
                        itemClickListener.onItemClick(AccountViewHolder.this.getLayoutPosition(), false);
                    }
                }
            });
        }

        public final void bind(final AccountBean accountBean) {
            if (nickNameMode) {
                nameText.setText(accountBean.getNickName());
                String displayName = accountBean.getDisplayName();
                subText.setText(displayName);
            } else {
                nameText.setText(accountBean.getName());
                String contactEmail = accountBean.getContactEmail();
                // Falls back to the phone number when the contact email is empty or null.
                if (TextUtils.isEmpty(contactEmail)) {
                    contactEmail = accountBean.getPhone();
                }
                subText.setText(contactEmail);
            }
        }
    }

    private final ArrayList<AccountBean> accountList = new ArrayList<>();
    private boolean showNickName;
    /**
     * Captured by each view holder when it is created, so setOnItemClickListener must run before
     * rows are created for them to use it.
     */
    private OnItemClickListener itemClickListener;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemVew = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.arise_one_click_login_account_item_layout, viewGroup, false);
        return new AccountViewHolder(itemVew, showNickName, itemClickListener);
    }

    public OneClickLoginAccountAdapter(boolean showNickName) {
        this.showNickName = showNickName;
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((AccountViewHolder) viewHolder).bind(accountList.get(position));
    }

    /**
     * Returns the live list; changes made through it send no change notice to the RecyclerView.
     */
    public ArrayList<AccountBean> getAccountList() {
        return accountList;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setAccounts(@NonNull List<AccountBean> accounts) {
        // The old size is read before clearing so the removal notice covers exactly the rows that
        // were shown. For example, replacing 3 accounts with 2 removes 3 rows from position 0,
        // then inserts 2 at position 0.
        int count = accountList.size();
        accountList.clear();
        notifyItemRangeRemoved(0, count);
        accountList.addAll(accounts);
        notifyItemRangeInserted(0, accounts.size());
    }
}
