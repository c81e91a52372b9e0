/*
 * Handles the chat panel's camera action. It logs a click, checks that external storage is mounted
 * and asks for the camera permission. Once permission is granted, the system camera chooser takes
 * a photo, and the photo's path and size are built into a local image message. That message goes
 * to the fragment given to the constructor, acting as its SendMessageListener. Denial runs an
 * empty runnable, and page results are ignored.
 */
package com.zalnotra.msg.component.combinepanel.tools;

import android.app.Activity;
import android.content.Intent;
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
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.opensdk.component.panel.helper.ExtendActionHelper;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.opensdk.media.image.ImageInfoCallbacks;
import com.taobao.message.opensdk.media.image.imp.SystemCameraChooser;
import com.taobao.message.opensdk.permission.PermissionHelper;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Take a photo use system camera.
 *
 * @see SystemCameraChooser
 */
public final class CameraActionHandler implements ActionHandler, OnPageBackListener {

    /**
     * Typed as the callback interface but always built from a SystemCameraChooser, which is why
     * handleAction can cast it back to call doTakePhoto2.
     */
    private ImageInfoCallbacks imageChooser;
    /**
     * Must also implement UTtracer; every tracking call casts it and would throw
     * ClassCastException otherwise.
     */
    private Activity activity;
    private SendMessageListener sendCallback;

    public CameraActionHandler(Activity activity, SystemCameraChooser imageChooser,
        MessageListFragment messageListFragment) {
        this.activity = activity;
        this.imageChooser = imageChooser;
        this.sendCallback = messageListFragment;
    }


    @Override
    public final boolean handleAction(ExtendActionHelper.ExtendAction action) {
        // Reuses the page's tracking params when present; a null map is replaced by a new one so
        // the spm entry can always be added.
        Map outParam = ((UTtracer) this.activity).getOutParam();
        if (outParam == null) {
            outParam = new HashMap();
        }

        // Example: if getSpmABValue returns "a123.b456", the spm sent is "a123.b456.plus.camera".
        outParam.put("spm", ((UTtracer) this.activity).getSpmABValue() + ".plus.camera");
        UserTrackHelper
            .trackClick(((UTtracer) this.activity).getUTPageName(), "singlechat_plus.camera_click", null,
                outParam);
        // "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted external storage
        // the action stops after a toast, yet still reports as handled by returning true.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            LazToast.makeText(TbrestHelper.getContext(), "Please insert SD card", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            PermissionHelper.PermissionRequest permissionRequest = PermissionHelper
                .buildRequest(TbrestHelper.getContext(), new String[]{"android.permission.CAMERA"});
            permissionRequest.setRationale(this.activity
                .getString(R.string.laz_msg_camera_permission_hit));
            permissionRequest.setCancelText(
                this.activity.getString(R.string.laz_msg_camera_permission_cancel));
            // Lets the permission dialog offer a way to system settings, labelled by the text set
            // next.
            permissionRequest.enableSettings();
            permissionRequest.setSettingsText(this.activity
                .getString(R.string.laz_msg_camera_permission_settings));
            // Runs only after the camera permission is granted; the photo arrives later in the
            // inner callback, which forwards the original path, width and height to
            // sendImageMessage.
            permissionRequest.setOnGranted(new Runnable() {
                @Override
                public final void run() {
                    ImageInfoCallbacks chooser = imageChooser;
                    ImageInfoCallbacks.ImageInfoCallback callback =
                        new ImageInfoCallbacks.ImageInfoCallback() {
                            @Override
                            public final void onImageInfo(ImageInfo imageInfo) {
                                sendImageMessage(CameraActionHandler.this, imageInfo.origPath,
                                    imageInfo.origWidth, imageInfo.origHeight);
                            }
                        };
                    ((SystemCameraChooser) chooser).doTakePhoto2(callback);
                }
            });
            permissionRequest.setOnDenied(new CameraNoopRunnable());
            permissionRequest.request();
            return true;
        }
    }

    /**
     * Static helper that takes the handler explicitly, builds a single local-image message and
     * hands it to that handler's send listener. A null or empty path sends nothing, so a capture
     * without a path is dropped silently.
     */
    static void sendImageMessage(CameraActionHandler cameraActionHandler, String imagePath,
        int imageWidth, int imageHeight) {
        if (!TextUtils.isEmpty(imagePath)) {
            List<MessageDO> messages = new ArrayList();
            LocalImageMessageBuilder imageBodyBuild = new LocalImageMessageBuilder();
            imageBodyBuild.setLocalUrl(imagePath);

            imageBodyBuild.setWidth(imageWidth);
            imageBodyBuild.setHeight(imageHeight);
            // Same order as PhotoActionHandler.onPageResult: URL and size first, then reset and
            // null extend data, then build.
            imageBodyBuild.reset();
            imageBodyBuild.setExtendData(null);
            MessageDO messageDO = imageBodyBuild.build();
            messages.add(messageDO);
            cameraActionHandler.sendCallback.onSendMessage(messages);
        }

    }

    /**
     * Does nothing: captured photos reach sendImageMessage through the chooser callback registered
     * in handleAction.
     */
    @Override
    public final void onPageResult(int requestCode, int resultCode, Intent data) {
    }


}
