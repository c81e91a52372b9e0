/*
 * Style options for the follow view, set through FollowModuleBuilder.setViewConfig and handed to
 * the view by IFollowView.setViewConfig in setupView. FollowTask also reads
 * showFollowerVoucherAnimation to choose the delayed voucher popup over the snackbar. The fields
 * are public and mutable, so callers change the defaults after construction and before build.
 */
package com.zalnotra.relationship.moudle.followmoudlev2;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.DeviceUtils2;

/**
 * view样式同步更新
 */
public class ViewConfig {
    //是否展示动画
    public boolean showFollowerVoucherAnimation;

    //动画地址
  public String animationUrl;

    //隐藏follow
    public boolean hideOnFollowed;

    // font size
    public float followTextSize;

    // follow view 颜色
    public int followViewColor;

    // unfollow view color
    public int unFollowViewColor;

    // 背景颜色
    public int followBackgroundColor;
    public int unFollowBackgroundColor;

    // border
    public float strokeSize;

    // corner
    public float cornerRadius;

    // need to show follower numbers
    public boolean showFollowers;

    // follows color
    public int followersColor;

    // 自定义follow drawable
    public Drawable followBackgroundDrawable;
    public Drawable unFollowBackgroundDrawable;

    //padding wanted
    public float paddingLeft;
    public float paddingTop;
    public float paddingBottom;
    public float paddingRight;

    //padding following wanted
    public float followingPaddingLeft;
    public float followingPaddingTop;
    public float followingPaddingBottom;
    public float followingPaddingRight;

    public ViewConfig() {
        Application context = LazGlobal.application;
        // Sizes are converted with DeviceUtils2.dpToPx when the object is built, so they hold
        // device pixels: 14dp text, 9dp horizontal and 8dp vertical padding for both states.
        this.followTextSize = (float) DeviceUtils2.dpToPx(14.0f);
        this.followViewColor = Color.WHITE;
        this.unFollowViewColor = Color.WHITE;
        this.followBackgroundColor = Color.TRANSPARENT;
        this.unFollowBackgroundColor = Color.TRANSPARENT;
        // strokeSize and cornerRadius are stored as the raw floats 1.0 and 2.0, without dpToPx,
        // unlike the sizes around them.
        this.strokeSize = 1.0f;
        this.cornerRadius = 2.0f;

        //展示followers
        this.showFollowers = true;
        this.followersColor = Color.WHITE;

        //使用background
        this.followBackgroundDrawable = null;
        this.unFollowBackgroundDrawable = null;

        this.paddingLeft = (float) DeviceUtils2.dpToPx(9.0f);
        this.paddingTop = (float) DeviceUtils2.dpToPx(8.0f);
        this.paddingBottom = (float) DeviceUtils2.dpToPx(8.0f);
        this.paddingRight = (float) DeviceUtils2.dpToPx(9.0f);

        this.followingPaddingLeft = (float) DeviceUtils2.dpToPx(9.0f);
        this.followingPaddingTop = (float) DeviceUtils2.dpToPx(8.0f);
        this.followingPaddingBottom = (float) DeviceUtils2.dpToPx(8.0f);
        this.followingPaddingRight = (float) DeviceUtils2.dpToPx(9.0f);

        // Off by default, so FollowTask shows the snackbar unless a caller turns this on.
        this.showFollowerVoucherAnimation = false;
    }

}
