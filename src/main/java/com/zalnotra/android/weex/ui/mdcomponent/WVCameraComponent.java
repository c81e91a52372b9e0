/*
 * Shows a live camera preview in a TextureView that fills a FrameLayout, and reports results
 * through "finish" and "error" events. The preview surface drives the camera: once it is
 * available, the camera opens on the side held in mCameraPos. Destroying the surface or pausing
 * the activity releases the camera, and resume reopens it if a surface exists. Opening checks for
 * hardware, asks for the CAMERA permission if needed, then sets preview size, focus and
 * orientation and starts the preview. The camposition property switches sides, and every "finish"
 * event carries front as "1" or "0", plus an error key on failure.
 */
package com.zalnotra.android.weex.ui.mdcomponent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.taobao.windvane.runtimepermission.b_2;
import android.util.Log;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.weex.utils.CameraUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class WVCameraComponent extends WXComponent<FrameLayout> implements Serializable {
    public static final String TAG = "WVCameraComponent";

    /**
     * Each method below reads this field first (the anonymous callbacks use their own copy); when
     * it is set and B.a returns true for the method's number, i$c.b runs instead of the body.
     */
    public static volatile a_2 i$c;
    /**
     * The open camera, or null when closed; closeCamera resets it to null after release so that
     * the next open starts fresh.
     */
    private Camera mCamera;
    /**
     * Id returned by CameraUtils.getCameraId for the last open; it stays -1 until the first open.
     */
    private int mCameraID = -1;
    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; onActivityResume
     * reopens the camera only while it is set, because the preview needs a surface texture.
     */
    private boolean mHasSurface;
    /**
     * Held true while setCameraSwitch closes one camera and opens the other, so an overlapping
     * camposition update returns early; it is cleared on both success and failure.
     */
    private boolean mCameraSwitching = false;
    /**
     * Set when the first surface becomes available and never cleared in this class; it decides
     * whether setCameraSwitch switches cameras now or only records the requested side.
     */
    private volatile boolean mCameraInited = false;
    /**
     * Side to open and to report as front; it starts as front and is overwritten with the side
     * actually opened, including the fallback to back.
     */
    private int mCameraPos = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private TextureView mPreview;

    public WVCameraComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    private void closeCamera() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13321)) {
            patch.b(13321, new Object[]{this});
            return;
        }
        // On a device without a camera nothing can have been opened, so there is nothing to
        // release.
        if (!CameraUtils.hasCamera(getContext())) {
            return;
        }
        if (mCamera != null) {
            // Preview is stopped and the callback cleared before release; the reference is then
            // dropped because a released Camera must not be used. Any exception is swallowed, so
            // lifecycle callers carry on.
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            } catch (Throwable th) {
            }
        }
    }

    private void doOpenCamera(int facing) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13320)) {
            patch.b(13320, new Object[]{this, new Integer(facing)});
            return;
        }
        try {
            // Without the front-camera feature every request falls back to back; for example, a
            // FRONT request on a back-only device opens BACK and reports front "0".
            if (getContext().getPackageManager() == null || !getContext().getPackageManager().hasSystemFeature("android.hardware.camera.front")) {
                facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            Objects.toString(getHostView());
            mCameraID = CameraUtils.getCameraId(facing);
            // Camera.open throws if the camera is busy or unavailable; the catch below turns that
            // into a "finish" event with "open error".
            mCamera = Camera.open(mCameraID);
            // mCameraPos changes only after open succeeds, so a failed open reports the side from
            // before this call.
            mCameraPos = facing;

            Camera.Parameters params = mCamera.getParameters();
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            List<Camera.Size> videoSizes = params.getSupportedVideoSizes();

            // CameraUtils picks a size from the supported video and preview lists, using portrait
            // or landscape orientation and the TextureView's current pixel size; mPreview must
            // already exist, which initComponentHostView ensures.
            Camera.Size optimalSize = CameraUtils.getOptimalPreviewSize((getContext().getResources()
                            .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT),
                            videoSizes, previewSizes, mPreview.getWidth(), mPreview.getHeight());

            List<String> supportedFocusModes = params.getSupportedFocusModes();
            // Continuous video focus is set only when supported; otherwise the camera keeps its
            // default focus mode.
            if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // preview size
            params.setPreviewSize(optimalSize.width, optimalSize.height);
            // Parameters are applied before the preview starts, and the preview then draws into
            // the TextureView's SurfaceTexture.
            mCamera.setParameters(params);
            mCamera.setDisplayOrientation(CameraUtils.getDisplayOrientation(mCameraID, getContext()));
            mCamera.setPreviewTexture(mPreview.getSurfaceTexture());
            mCamera.startPreview();

            HashMap<String, Object> msgDict = new HashMap<>();
            if (mCameraPos == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                msgDict.put("front", "1");
            } else {
                msgDict.put("front", "0");
            }
            // Success sends "finish" with only the front flag; failures use the same event name
            // with an added error key, so the page tells them apart by whether error is present.
            fireEvent("finish", msgDict);
        } catch (Throwable throwable) {
            HashMap<String, Object> msgDict = new HashMap<>();
            if (mCameraPos == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                msgDict.put("front", "1");
            } else {
                msgDict.put("front", "0");
            }
            msgDict.put("error", "open error");
            fireEvent("finish", msgDict);
            throwable.getMessage();
        }
    }

    private void openCamera(final int facing) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13319)) {
            patch.b(13319, new Object[]{this, new Integer(facing)});
            return;
        }
        // With no camera hardware, the page gets "no camera", with front taken from the last known
        // side.
        if (!CameraUtils.hasCamera(getContext())) {
            HashMap<String, Object> msgDict = new HashMap<>();
            msgDict.put("front", (mCameraPos == Camera.CameraInfo.CAMERA_FACING_FRONT ? "1" : "0"));
            msgDict.put("error", "no camera");
            fireEvent("finish", msgDict);
            return;
        }

        // Without the CAMERA permission, a request is built with b_2.b; the runnable given to h
        // opens the camera and the one given to g reports "permission error", and c is called only
        // after both are attached.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            b_2.a_2 permissionRequest = b_2.b(getContext(), new String[]{Manifest.permission.CAMERA});
            permissionRequest.f();
            permissionRequest.h(new Runnable() {
                public static volatile a_2 i$c;

                @Override
                public final void run() {
                    a_2 patch = i$c;
                    if (patch != null && B.a(patch, 13316)) {
                        patch.b(13316, new Object[]{this});
                        return;
                    }
                    // facing is the final parameter captured from openCamera, so the side
                    // requested at that time is used even if mCameraPos changes meanwhile.
                    doOpenCamera(facing);
                }
            });
            permissionRequest.g(new Runnable() {
                public static volatile a_2 i$c;

                @Override
                public final void run() {
                    a_2 patch = i$c;
                    if (patch != null && B.a(patch, 13315)) {
                        patch.b(13315, new Object[]{this});
                        return;
                    }
                    HashMap<String, Object> msgDict = new HashMap<>();
                    msgDict.put("front", (mCameraPos == Camera.CameraInfo.CAMERA_FACING_FRONT ? "1" : "0"));
                    msgDict.put("error", "permission error");
                    fireEvent("finish", msgDict);
                }
            });
            permissionRequest.c();
        } else {
            // Permission is already granted, so the camera opens right away on the calling thread.
            doOpenCamera(facing);
        }
    }

    @JSMethod
    public void getVersion(JSCallback callback) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13322)) {
            patch.b(13322, new Object[]{this, callback});
            return;
        }
        // Always answers with the map version -> 0; callback must be non-null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("version", 0);
        callback.invoke(map);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13317)) {
            return (FrameLayout) patch.b(13317, new Object[]{this, context});
        }
        // Builds a MATCH_PARENT FrameLayout holding a MATCH_PARENT TextureView, and ties the
        // TextureView's surface callbacks to opening and closing the camera.
        try {
            FrameLayout wrapper = new FrameLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wrapper.setLayoutParams(layoutParams);

            mPreview = new TextureView(context);
            ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPreview.setLayoutParams(layoutParams1);
            wrapper.addView(mPreview);
            mPreview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                public static volatile a_2 i$c;

                @Override
                public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                    a_2 patch = i$c;
                    if (patch != null && B.a(patch, 13311)) {
                        patch.b(13311, new Object[]{this, surfaceTexture, new Integer(width), new Integer(height)});
                        return;
                    }
                    try {
                        // mCameraInited flips here, before opening, so any later camposition
                        // change switches cameras at once instead of only storing the side.
                        mCameraInited = true;
                        mHasSurface = true;
                        // If a camera is still held, nothing happens, so a repeated availability
                        // callback does not open a second one; otherwise the remembered side is
                        // opened.
                        if (mCamera != null) {

                        } else {
                            openCamera(mCameraPos);
                        }
                    } catch (Throwable th) {
                        Log.getStackTraceString(th);
                    }
                }

                // Size changes are ignored, so the preview keeps the size chosen when the camera
                // was opened.
                @Override
                public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                    a_2 patch = i$c;
                    if (patch != null && B.a(patch, 13312)) {
                        patch.b(13312, new Object[]{this, surfaceTexture, new Integer(width), new Integer(height)});
                    }
                }

                @Override
                public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    a_2 patch = i$c;
                    if (patch != null && B.a(patch, 13313)) {
                        return (Boolean) patch.b(13313, new Object[]{this, surfaceTexture});
                    }
                    try {
                        // Clearing mHasSurface stops onActivityResume from reopening without a
                        // surface; returning true lets TextureView release the SurfaceTexture
                        // itself.
                        mHasSurface = false;
                        closeCamera();
                    } catch (Throwable th) {
                        Log.getStackTraceString(th);
                    }
                    return true;
                }

                @Override
                public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                    a_2 patch = i$c;
                    if (patch != null && B.a(patch, 13314)) {
                        patch.b(13314, new Object[]{this, surfaceTexture});
                    }
                }
            });
            return wrapper;
        } catch (Throwable th) {
            try {
                th.getMessage();
                HashMap<String, Object> msgDict = new HashMap<>();
                msgDict.put("error", "initComponentHostView error. e=" + th.getMessage());
                fireEvent("error", msgDict);
            } catch (Throwable throwable) {
                Log.getStackTraceString(throwable);
            }

            return null;
        }
    }

    @Override
    public void onActivityPause() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13324)) {
            patch.b(13324, new Object[]{this});
            return;
        }
        try {
            super.onActivityPause();
            // super runs first, then the camera is released so it is not held while the activity
            // is paused.
            closeCamera();
        } catch (Throwable th) {
            Log.getStackTraceString(th);
        }
    }

    @Override
    public void onActivityResume() {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13323)) {
            patch.b(13323, new Object[]{this});
            return;
        }
        try {
            super.onActivityResume();
            // Reopens only while a surface exists; otherwise onSurfaceTextureAvailable opens the
            // camera when the surface returns.
            if (mHasSurface) {
                openCamera(mCameraPos);
            }
        } catch (Throwable th) {
            Log.getStackTraceString(th);
        }
    }

    /**
     * Handles the camposition property: only "front" and "back" have any effect, other values are
     * ignored, and a null attr throws into the catch.
     */
    @WXComponentProp(name = "camposition")
    public void setCameraSwitch(String attr) {
        a_2 patch = i$c;
        if (patch != null && B.a(patch, 13318)) {
            patch.b(13318, new Object[]{this, attr});
            return;
        }
        try {
            if (!CameraUtils.hasCamera(getContext())) {
                HashMap<String, Object> msgDict = new HashMap<>();
                msgDict.put("front", (mCameraPos == Camera.CameraInfo.CAMERA_FACING_FRONT ? "1" : "0"));
                msgDict.put("error", "no camera");
                fireEvent("finish", msgDict);
                return;
            }

            if (attr.equals("front") || attr.equals("back")) {
                // A request that arrives while a switch is in progress is dropped.
                if (mCameraSwitching) {
                    return;
                }
                if (mCameraInited) {
                    // With no front camera there is no other side to switch to, so the request is
                    // dropped.
                    if (getContext().getPackageManager() == null
                            || !getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
                        return;
                    }
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    // The current side is read from the hardware for mCameraID rather than taken
                    // from mCameraPos.
                    Camera.getCameraInfo(mCameraID, info);

                    // Asking for the side that is already open does nothing.
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && attr.equals("front")) {
                        return;
                    }
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && attr.equals("back")) {
                        return;
                    }
                    mCameraSwitching = true;
                    // The target is simply the opposite of the current side; for example, "front"
                    // while the back camera is open gives FRONT.
                    int positon = (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
                    // The current camera is released before the other one is opened, so only one
                    // is held at a time.
                    closeCamera();
                    // openCamera may return before the camera is open when it has to request
                    // permission; the flag is cleared as soon as it returns either way.
                    openCamera(positon);
                    mCameraSwitching = false;
                } else {
                    // surface not ready yet: only remember the requested side
                    if (attr.equals("front")) {
                        mCameraPos = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    } else if (attr.equals("back")) {
                        mCameraPos = Camera.CameraInfo.CAMERA_FACING_BACK;
                    }
                }
            }
        } catch (Throwable th) {
            // The flag is reset on failure so that later camposition updates are not blocked.
            mCameraSwitching = false;
            th.getMessage();
        }
    }
}
