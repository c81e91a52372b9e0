/*
 * Handles the chat panel's photos action. It logs a click, checks external storage, then picks an
 * image with the system picture chooser: directly on Android 11 (API R) and later, or after a
 * storage read/write permission request on older versions. PhotoPickCallback stores the first
 * picked image in selectedImage and opens a confirmation screen with request code 759. When that
 * screen returns RESULT_OK with code 759, onPageResult builds a local image message from
 * selectedImage and sends it through the fragment given to the constructor.
 */
package com.zalnotra.msg.component.combinepanel.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.sendmessage.SendMessageListener;
import com.zalnotra.msg.ui.sendmessage.builder.LocalImageMessageBuilder;
import com.zalnotra.msg.ui.util.UTtracer;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.opensdk.component.panel.helper.ExtendActionHelper;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.media.image.ImageListCallbacks;
import com.taobao.message.opensdk.media.image.imp.SystemPictureChooser;
import com.taobao.message.opensdk.permission.PermissionHelper;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Photo handler, chooses an image with {@link SystemPictureChooser}, confirms it and sends it as an image message
 */
public final class PhotoActionHandler implements ActionHandler, OnPageBackListener {

    /**
     * Package-private so PhotoPickCallback can open the confirm screen from it; must implement
     * UTtracer for click tracking.
     */
    Activity activity;
    private ImageListCallbacks imagePicker;
    private SendMessageListener sendCallback;
    /**
     * Set by PhotoPickCallback before the confirm screen opens and read in onPageResult; nothing
     * here clears it, so it keeps the last pick.
     */
    ImageInfo selectedImage;


    public PhotoActionHandler(Activity activity, SystemPictureChooser picker, MessageListFragment messageListFragment) {
        this.activity = activity;
        this.imagePicker = picker;
        this.sendCallback = messageListFragment;
    }


    @Override
    public final boolean handleAction(ExtendActionHelper.ExtendAction action) {
        Map outParam = ((UTtracer)this.activity).getOutParam();
        if (outParam == null) {
            outParam = new HashMap();
        }

        // Example: an spm value of "a1.b2" gives "a1.b2.plus.photos".
        outParam.put("spm", ((UTtracer)this.activity).getSpmABValue() + ".plus.photos");
        UserTrackHelper.trackClick(((UTtracer)this.activity).getUTPageName(),
            "singlechat_plus.photos_click", null, outParam);

        if (!Environment.getExternalStorageState().equals("mounted")) {
            LazToast.makeText(TbrestHelper.getContext(), "Please insert SD card", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            // pick a photo only if imagePicker is not null
            if (this.imagePicker != null) {
                // From API R on, no storage permission is requested; the chooser is called at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    ImageListCallbacks imagePicker = this.imagePicker;
                    if (imagePicker == null) {
                        return true;
                    }

                    ImageListCallbacks.ImageListCallback imageListCallback =
                        new PhotoPickCallback(this);
                    SystemPictureChooser chooser = ((SystemPictureChooser)imagePicker);
                    chooser.pickImage(imageListCallback);
                    return true;
                }

                // Older versions request both external storage permissions together before opening
                // the album.
                PermissionHelper.PermissionRequest permissionRequest = PermissionHelper.buildRequest(TbrestHelper.getContext(),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"});
                permissionRequest.setRationale("You need permission to access album");
                permissionRequest.setOnGranted(new Runnable() {
                    @Override
                    public final void run() {
                        PhotoActionHandler.launchAlbumPicker(PhotoActionHandler.this);
                    }
                });
                permissionRequest.setOnDenied(new PhotoNoopRunnable());
                permissionRequest.request();
                return true;
            } else {
                // Reached when no picker was supplied; shows a toast and still reports the action
                // as handled.
                LazToast.makeText(TbrestHelper.getContext(), "Please insert SD card", Toast.LENGTH_SHORT).show();
                return true;
            }

        }
    }


    @Override
    public final void onPageResult(int requestCode, int resultCode, Intent data) {
        Objects.toString(data);
        if (resultCode == Activity.RESULT_OK) {
            // 759 matches the code PhotoPickCallback passes to ConfirmPictureActivity, so other
            // page results are ignored here.
            if (requestCode == 759) {
                ImageInfo imageInfo = selectedImage;
                // Needs a pick to have happened first; a null selection or empty path sends
                // nothing.
                if (imageInfo != null && !TextUtils.isEmpty(imageInfo.origPath)) {
                    String imagePath = imageInfo.origPath;
                    int imageWidth = imageInfo.origWidth;
                    int imageHeight = imageInfo.origHeight;
                    List<MessageDO> messages = new ArrayList();
                    LocalImageMessageBuilder imageBodyBuild = new LocalImageMessageBuilder();
                    imageBodyBuild.setLocalUrl(imagePath);
                    imageBodyBuild.setWidth(imageWidth);
                    imageBodyBuild.setHeight(imageHeight);
                    imageBodyBuild.reset();
                    imageBodyBuild.setExtendData(null);
                    MessageDO messageDO = imageBodyBuild.build();
                    messages.add(messageDO);
                    sendCallback.onSendMessage(messages);
                }
            }
        }

    }


    /**
     * Static entry used by the permission-granted runnable; it repeats the picker null check and
     * wires a PhotoPickCallback to this handler.
     */
    static void launchAlbumPicker(PhotoActionHandler photoActionHandler) {
        if (photoActionHandler.imagePicker != null) {
            ImageListCallbacks.ImageListCallback callback =
                new PhotoPickCallback(photoActionHandler);
            SystemPictureChooser chooser = ((SystemPictureChooser)photoActionHandler.imagePicker);
            chooser.pickImage(callback);
        }

    }


}
