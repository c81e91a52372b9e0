// Stand-in for the UC engine's page permission request (com.uc.webview.export.PermissionRequest):
// wraps the system web view's request.
package com.uc.webview.export;

import android.net.Uri;

public class PermissionRequest {
    public static final String RESOURCE_VIDEO_CAPTURE = android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE;
    public static final String RESOURCE_AUDIO_CAPTURE = android.webkit.PermissionRequest.RESOURCE_AUDIO_CAPTURE;

    private final android.webkit.PermissionRequest system;

    PermissionRequest(android.webkit.PermissionRequest system) {
        this.system = system;
    }

    public Uri getOrigin() {
        return system.getOrigin();
    }

    public String[] getResources() {
        return system.getResources();
    }

    public void grant(String[] resources) {
        system.grant(resources);
    }

    public void deny() {
        system.deny();
    }
}
