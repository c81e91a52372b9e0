/*
 * Checks the runtime permissions needed for camera capture and media access, choosing the set by
 * SDK level, and requests the missing ones through PermissionRequester. checkTaoPaiPermissions
 * uses addPermission to collect the ungranted permissions into a list and sends one request
 * covering all of them. checkPermissions only inspects and never requests.
 */
package com.zalnotra.android.videoproduction.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    public static final int REQUEST_CODE_ASK_TAOPAI_PERMISSIONS = 125;

    private PermissionUtils() {
        throw new AssertionError("No instances.");
    }

    /**
     * Adds the permission to the list only when it is not granted on API 23 or later. Below API 23
     * runtime permissions do not exist, so it returns true without adding anything. Returns false
     * only when the permission is ungranted and no rationale is to be shown.
     */
    private static boolean addPermission(Activity context, List<String> permissionList, String permission) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }

        if (context.checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
            if(context.shouldShowRequestPermissionRationale(permission)){
                return true;
            }else{
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Activity context, String[] permissions) {
        for (String permission : permissions) {
            // A permission counts as missing when it is not granted, and also when the system says
            // a rationale should be shown. The first miss returns false, and an empty array
            // returns true.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission) || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when nothing is missing. Otherwise it requests every missing permission at
     * once and returns false. API 33 and up checks camera, audio and the three media-read
     * permissions. API 30 to 32 checks audio, external-storage read and camera. API 23 to 29
     * checks audio, external-storage write and camera. Below 23 the list stays empty and the
     * result is true.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static boolean checkTaoPaiPermissions(Activity context) {
        final List<String> permissionList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            addPermission(context, permissionList, Manifest.permission.CAMERA);
            addPermission(context, permissionList, Manifest.permission.RECORD_AUDIO);
            addPermission(context, permissionList, Manifest.permission.READ_MEDIA_IMAGES);
            addPermission(context, permissionList, Manifest.permission.READ_MEDIA_AUDIO);
            addPermission(context, permissionList, Manifest.permission.READ_MEDIA_VIDEO);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            addPermission(context, permissionList, Manifest.permission.RECORD_AUDIO);
            addPermission(context, permissionList, Manifest.permission.READ_EXTERNAL_STORAGE);
            addPermission(context, permissionList, Manifest.permission.CAMERA);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addPermission(context, permissionList, Manifest.permission.RECORD_AUDIO);
            addPermission(context, permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(context, permissionList, Manifest.permission.CAMERA);
        }

        if (permissionList.size() > 0) {
            PermissionRequester.requestPermissions(context, permissionList.toArray(new String[]{}));
            return false;
        }
        return true;
    }
}
