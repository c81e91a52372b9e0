package com.zalnotra.msg.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.profile.datasource.dataobject.Account;

/**
 * Shows the chat partner's name as the page title (on the main thread): the "nickName" of the
 * account's profile data, else the account id.
 */
final class ShowTitleRunnable implements Runnable {
    final MessageListActivity activity;
    final Account account;

    ShowTitleRunnable(MessageListActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void run() {
        // Skipped when there is no account or title view, or the page is finishing.
        if (account == null || activity.mTitle == null || activity.isFinishing()) {
            return;
        }
        String name = null;
        if (!TextUtils.isEmpty(account.getData())) {
            // Data that isn't valid JSON is ignored, and the account id is shown.
            try {
                JSONObject data = JSON.parseObject(account.getData());
                // A JSON "null" parses to null, so no name.
                name = data == null ? null : data.getString("nickName");
            } catch (Exception ignored) {
            }
        }
        // An empty nickName falls back to the account id as well.
        activity.mTitle.setText(TextUtils.isEmpty(name) ? account.getAccountId() : name);
    }
}
