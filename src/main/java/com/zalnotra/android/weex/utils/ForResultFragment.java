/*
 * Retained, view-less fragment that launches an activity for result once and republishes the
 * outcome as a local broadcast. The broadcast uses action "record.screen.receiver" with
 * RESULT_DATA, RESULT_CODE and REQUEST_CODE extras. The intent and request code come from the
 * arguments bundle and are launched on the first onCreateView. Launch failures broadcast result
 * code 0 with null data.
 */
package com.zalnotra.android.weex.utils;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/***
 *   拉起授权页，并通过本地广播发送授权结果
 */
public class ForResultFragment extends Fragment {
    private int requestCode;

    // 保留实例中标记授权页是否已拉起，避免视图重建时重复拉起
    private boolean launched;

    // 通过本地广播发送授权结果
    private void sendResultBroadcast(int resultCode,Intent data){
        try {
            Intent intent = new Intent("record.screen.receiver");
            intent.putExtra("RESULT_DATA", data);
            intent.putExtra("RESULT_CODE", resultCode);
            intent.putExtra("REQUEST_CODE", requestCode);
            // The activity serves as the broadcast context; once the fragment is detached, the
            // result is dropped without notice.
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        } catch (Throwable t) {
                if(requestCode != 0)
                    t.getMessage();
        }
    }

    public final void startForResult(int pRequestCode, Intent intent) {
        this.requestCode = pRequestCode;
        // A null intent or code 0 is refused and reported as result 0 with no data, the same as a
        // launch that throws.
        if (intent != null && this.requestCode != 0) {
            try {
                startActivityForResult(intent, this.requestCode);
            } catch (Throwable throwable) {
                sendResultBroadcast(0,null);
                if (requestCode != 0) {
                    throwable.getMessage();
                }
            }
        } else {
            sendResultBroadcast(0,null);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //fragment不因设备旋转而重新创建
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The retained instance survives view recreation, so this flag limits the launch to once
        // per fragment.
        if (launched) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        launched = true;
        try {
            Intent intent = getArguments().getParcelable("for_result_intent");
            int requestCode = getArguments().getInt("for_result_request_code", 0);
            startForResult(requestCode, intent);
        } catch (Throwable throwable) {
            if (requestCode != 0) {
                throwable.getMessage();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose request code matches the one launched are forwarded.
        if (requestCode == this.requestCode) {
            sendResultBroadcast(resultCode,data);
        }
    }
}
