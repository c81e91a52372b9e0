/*
 * Header data component for the account page. On each reload it rebuilds the login and logout
 * items from the component's fields. It then sends a local broadcast telling the toolbar to
 * refresh with the current user name.
 */
package com.zalnotra.android.account.component.header;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.header.bean.LoginItem;
import com.zalnotra.android.account.component.header.bean.LogoutItem;
import com.zalnotra.android.account.component.header.bean.ToolbarItem;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;

public class HeaderComponent extends Component {
    private LoginItem loginItem;
    private LogoutItem logoutItem;

    public void notifyToolbar() {
        // header inform toolbar item should refresh
        Intent intent = new Intent("com.zalnotra.android.auth.update.toolbar");
        ToolbarItem toolbarItem = new ToolbarItem();
        // The user name is sent only when a login item exists and the user is logged in. Otherwise
        // the name is an empty string, so a logged-out toolbar clears it.
        toolbarItem.setName(loginItem != null && LazAccountProvider.getInstance().isLoggedIn() ? loginItem.getUserName() : "");
        intent.putExtra("toolbarItem", toolbarItem);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);
    }

    public HeaderComponent(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Both getters return null until the first reload.
     */
    public LoginItem getLoginItem() {
        return loginItem;
    }

    public LogoutItem getLogoutItem() {
        return logoutItem;
    }

    @Override
    public void reload(JSONObject jsonObject) {
        // super.reload runs first so that fields holds the new JSON before the items are built
        // from it.
        super.reload(jsonObject);
        loginItem = new LoginItem(fields);
        logoutItem = new LogoutItem(fields);
        notifyToolbar();
    }
}
