/*
 * Mutable holder shared by FollowModuleBuilder, FollowModuleV2 and its tasks, all of which change
 * it in place. Its fields are package-private, so only classes in this package can write them.
 */
package com.zalnotra.relationship.moudle.followmoudlev2;

import android.content.Context;

import com.zalnotra.relationship.entry.FollowStatus;
import com.zalnotra.relationship.moudle.listener.FollowStatusCallback;
import com.zalnotra.relationship.utils.LoginHelper;
import com.zalnotra.relationship.view.IFollowView;

import java.util.HashMap;

//构造使用
public final class FollowState {

    Context context;
    /**
     * Null until it is supplied through setFollowView or loaded; onClick ignores clicks while it
     * is null.
     */
    FollowStatus status;

    OnceFlag popupGate;

    //跟踪处理
    FollowStatusCallback followListener;

    //定制化UI
    ViewConfig config;
    IFollowView view;

    /**
     * Defaults to 1, and setTarget writes 1 again.
     */
    int influencerType = 1;
    String targetId;
    String pageName;

    //定制化目标
    String spmUrl;

    HashMap<String, String> trackParams;

    LoginHelper loginHelper;

    String extra;
}
