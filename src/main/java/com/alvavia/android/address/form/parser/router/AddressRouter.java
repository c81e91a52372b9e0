/*
 * Starts navigation and the contact-picker flow for the address form. dispatch opens a page from a
 * URL through Dragon and waits for a result. pickContact asks for the contacts permission. Once it
 * is granted, pickContact stores the input component in the inherited STASH under 2002 and
 * launches the system picker with that same request code, so the code that handles the activity
 * result can find the component again.
 */
package com.alvavia.android.address.form.parser.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alvavia.android.address.form.component.DefaultInputComponent;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.permission.PermissionRequest;
import com.zalnotra.android.permission.listener.PermissionListener;
import com.zalnotra.android.trade.kit.core.router.LazBasicRouter;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

public final class AddressRouter extends LazBasicRouter {

    public static final int RESULT_NONE = 0;

    @Override
    public void dispatch(Context context, Bundle bundle, String url, int requestCode) {
        // A null context or an empty URL makes the call a no-op: nothing is started and no error
        // is raised.
        if (context != null && !TextUtils.isEmpty(url)) {
            Dragon dragon = Dragon.fromUrl(context, url);
            // Extras are attached only when a bundle is given; in both branches the page starts
            // with the caller's request code.
            if (bundle != null) {
                dragon.putExtras(bundle);
                dragon.startForResult(requestCode);
            } else {
                dragon.startForResult(requestCode);
            }
        }
    }

    public void pickContact(Context context, DefaultInputComponent inputComponent) {
        final Activity hostActivity;
        // startActivityForResult needs an Activity, so any other Context ends the call before the
        // permission request is built.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        } else {
            return;
        }

        PermissionRequest permit = PermissionRequest.with(hostActivity);
        permit.setPermissions(android.Manifest.permission.READ_CONTACTS);
        permit.setHintText(context.getResources().getString(R.string.arise_address_permission_hint));
        permit.setSettingText(context.getResources().getString(R.string.arise_address_permission_setting));
        permit.setPageInfo("AddressFormPage", null);
        permit.setPermitCallback(new PermissionListener() {
            @Override
            public void onGranted(String permission) {
                int state = RESULT_NONE;
                int i = DebugFlags.DEBUG;
                // The component is stored before the picker opens, under the same 2002 used as the
                // request code, so the picked result can be matched back to this input.
                STASH.put(2002, inputComponent);
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Any failure to launch, such as no app handling ACTION_PICK, is caught and
                // ignored, and the stashed component stays in place.
                try {
                    // Let the user pick a phone number from the contacts
                    hostActivity.startActivityForResult(intent, 2002);
                } catch (Throwable err) {
                    int flag = DebugFlags.DEBUG;
                }
            }

            @Override
            public void onDenied(String permission, boolean isSilent) {
                int state = RESULT_NONE;
                int i = DebugFlags.DEBUG;
            }

            @Override
            public void onRationale(String[] permissions) {
                int state = RESULT_NONE;
                int i = DebugFlags.DEBUG;
            }
        });
        // The listener configured above takes effect only once the request is made here.
        permit.request();
    }
}
