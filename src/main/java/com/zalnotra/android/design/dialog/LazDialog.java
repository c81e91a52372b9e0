/*
 * Builds a centered modal dialog with a title, a message, an optional body view, up to two buttons
 * and an optional close icon, or swaps all of that for a caller's custom view. The constructor
 * inflates the layout, sizes the window and wires both buttons to listener classes that read this
 * dialog's package-private callback fields at click time. Builder collects settings, and create()
 * applies them through static helpers in a fixed order. Text and visibility come first, then
 * button styling, then refreshLayout, which reads those visibilities to fix margins and hide an
 * empty button row.
 */
package com.zalnotra.android.design.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.zalnotra.android.chameleon.ChameleonInitializer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.button.LazButton;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class LazDialog extends AppCompatDialog {

    private LinearLayout root;
    private ImageView closeIcon;
    private View contentView;
    private FontTextView titleView;
    private View messageContainer;
    private FontTextView messageView;
    private FrameLayout bodyContainer;
    private LinearLayout buttonContainer;
    private LazButton leftButton;
    private LazButton rightButton;
    private FrameLayout customContentContainer;

    /**
     * Called by LazDialogCloseClickListener before the dialog is dismissed.
     */
    OnCloseClickListener closeClickListener;
    /**
     * Used only when leftCallback is null, and then after the optional auto-dismiss.
     */
    @Deprecated
    View.OnClickListener leftClickListener;
    /**
     * Takes precedence over leftClickListener; when set, the left button neither dismisses the
     * dialog nor calls the deprecated listener.
     */
    ButtonClickCallback leftCallback;
    @Deprecated
    View.OnClickListener rightClickListener;
    ButtonClickCallback rightCallback;
    /**
     * Read by both button listeners when no callback is set; create() forces it back to true.
     */
    @Deprecated
    boolean autoDismiss =  true;
    /**
     * Null leaves the buttons' own horizontal padding untouched in refreshLayout.
     */
    private Integer buttonHorizontalPadding;

    public LazDialog(Context context) {
        super(context, R.style.AriseDesignDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        root = (LinearLayout) inflater.inflate(R.layout.ly_ds_dialog, null);

        setContentView(root);

        customContentContainer = root.findViewById(R.id.custom_content_container);
        contentView = root.findViewById(R.id.content_view);

        // Solid-colour background; applyContentBackground may later replace it with a plain
        // colour.
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(context.getResources().getColor(R.color.colour_darkbackground_info));
        contentView.setBackground(bgDrawable);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Takes the portrait-axis width in either orientation, so the dialog keeps one width: a
        // 1080x2340 screen gives 1080 * 0.8 = 864 px in portrait, and in landscape heightPixels is
        // again 1080, so still 864 px.
        int width = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? dm.widthPixels : dm.heightPixels;
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (width * 0.8f);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.horizontalMargin = 0.0f;
        // Zero decor padding and a transparent window background let the rounded content view
        // alone define the visible dialog at the computed width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));

        titleView = (FontTextView) contentView.findViewById(R.id.dialog_title);

        messageContainer = contentView.findViewById(R.id.message_container);
        messageView = (FontTextView) contentView.findViewById(R.id.dialog_message);
        bodyContainer = (FrameLayout) contentView.findViewById(R.id.body_container);
        buttonContainer = (LinearLayout) contentView.findViewById(R.id.button_container);
        leftButton = (LazButton) contentView.findViewById(R.id.left_btn);
        rightButton = (LazButton) contentView.findViewById(R.id.right_btn);

        // The listeners keep a reference to this dialog and read its callback fields only on
        // click, so callbacks assigned after construction still take effect.
        leftButton.setOnClickListener(new LazDialogLeftClickListener(this));
        rightButton.setOnClickListener(new LazDialogRightClickListener(this));
    }

    /**
     * Null or empty text hides the title; refreshLayout later relies on that GONE state.
     */
    static void setTitleText(LazDialog dialog, CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            dialog.titleView.setVisibility(View.GONE);
        } else {
            dialog.titleView.setText(charSequence);
            dialog.titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after the title, message, body and button text are set, because it decides spacing
     * from their visibility. setTopMargin is true when the builder supplied a contentMargin.
     */
    static void refreshLayout(LazDialog dialog, boolean setTopMargin) {
        if(dialog.titleView != null && dialog.messageView != null){
            // With no title, whichever element becomes topmost needs the module top padding as its
            // top margin.
            if(dialog.titleView.getVisibility() == View.GONE){

                ViewGroup.MarginLayoutParams params;
                if(dialog.messageView.getVisibility() == View.VISIBLE){
                    // title隐藏时为message补上top margin
                    if(dialog.messageView.getLayoutParams() instanceof LinearLayout.LayoutParams){
                        params = (LinearLayout.LayoutParams)dialog.messageView.getLayoutParams();
                        ((LinearLayout.LayoutParams) params).topMargin =
                                dialog.getContext().getResources().getDimensionPixelSize(R.dimen.padding_inside_module_top);
                        dialog.messageView.setLayoutParams(params);
                    } else if(dialog.messageView.getLayoutParams() instanceof FrameLayout.LayoutParams){
                        params = (FrameLayout.LayoutParams)dialog.messageView.getLayoutParams();
                        ((FrameLayout.LayoutParams) params).topMargin =
                                dialog.getContext().getResources().getDimensionPixelSize(R.dimen.padding_inside_module_top);
                        dialog.messageView.setLayoutParams(params);
                    }
                } else {
                    // 未设置contentMargin时为body补上top margin
                    if (!setTopMargin && dialog.bodyContainer.getLayoutParams() != null) {
                        // Reached only when the builder gave no contentMargin, so an explicit
                        // margin applied by setBodyView is never overwritten.
                        params = (LinearLayout.LayoutParams) dialog.bodyContainer.getLayoutParams();
                        if (params != null) {
                            ((LinearLayout.LayoutParams) params).topMargin =
                                    dialog.getContext().getResources().getDimensionPixelSize(R.dimen.padding_inside_module_top);
                            dialog.bodyContainer.setLayoutParams(params);
                        }
                    }
                }
            }
        }
        // Both buttons are GONE only when both texts were empty, so the whole row is hidden to
        // leave no empty strip.
        if(dialog.leftButton != null && dialog.rightButton != null){
            if(dialog.leftButton.getVisibility() == View.GONE && dialog.rightButton.getVisibility() == View.GONE){
                if(dialog.buttonContainer != null){
                    dialog.buttonContainer.setVisibility(View.GONE);
                }
            }
        }

        // 按钮padding
        if(dialog.leftButton != null && dialog.buttonHorizontalPadding != null){
            // Only left and right padding are replaced; top and bottom padding are kept from the
            // button.
            dialog.leftButton.setPadding(dialog.buttonHorizontalPadding, dialog.leftButton.getPaddingTop(),
                    dialog.buttonHorizontalPadding, dialog.leftButton.getPaddingBottom());
        }
        if(dialog.rightButton != null && dialog.buttonHorizontalPadding != null){
            dialog.rightButton.setPadding(dialog.buttonHorizontalPadding, dialog.rightButton.getPaddingTop(),
                    dialog.buttonHorizontalPadding, dialog.rightButton.getPaddingBottom());
        }

    }

    /**
     * Null restores the standard content. Otherwise the standard content is hidden and the view is
     * added full width with wrapped height; earlier children of the container are not removed.
     */
    static void setCustomView(View customView, LazDialog dialog) {
        if (customView == null) {
            dialog.contentView.setVisibility(View.VISIBLE);
            dialog.customContentContainer.setVisibility(View.GONE);
        } else {
            dialog.contentView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.customContentContainer.addView(customView, params);
            dialog.customContentContainer.setVisibility(View.VISIBLE);
        }
    }

    static void setBodyView(LazDialog dialog, View bodyView, Rect contentMargin) {
        // Reads the message text, so setMessage must already have run, as create() ensures. With
        // an empty message the empty container becomes INVISIBLE and keeps its layout space; with
        // a message it becomes GONE and takes none.
        if (bodyView == null) {
            boolean isEmpty = TextUtils.isEmpty(dialog.messageView.getText().toString());
            dialog.bodyContainer.setVisibility(isEmpty ? View.INVISIBLE : View.GONE);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.bodyContainer.addView(bodyView, params);
            dialog.bodyContainer.setVisibility(View.VISIBLE);

            // All four margins are copied only when the container has LinearLayout params;
            // otherwise contentMargin has no effect.
            if (contentMargin != null) {
                if (dialog.bodyContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams bodyParams = (LinearLayout.LayoutParams) dialog.bodyContainer.getLayoutParams();
                    bodyParams.leftMargin = contentMargin.left;
                    bodyParams.topMargin = contentMargin.top;
                    bodyParams.rightMargin = contentMargin.right;
                    bodyParams.bottomMargin = contentMargin.bottom;
                    dialog.bodyContainer.setLayoutParams(bodyParams);
                }
            }
        }
    }

    static void setButtonOrientation(LazDialog dialog, int orientation) {
        // Vertical stacks the buttons with the left one as primary; any other value, including the
        // builder's default 0 (LinearLayout.HORIZONTAL), puts them side by side with the right one
        // as primary.
        if (orientation == LinearLayout.VERTICAL) {
            dialog.buttonContainer.setOrientation(LinearLayout.VERTICAL);

            dialog.leftButton.setType("primary");
            dialog.rightButton.setType("secondary");
        } else {
            dialog.buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

            dialog.leftButton.setType("secondary");
            dialog.rightButton.setType("primary");
        }

        // Spacing is added only when both buttons have text, so this must follow both button-text
        // setters. The spacing is always placed on the right button: 12dp above it when vertical,
        // or 9dp to its left when horizontal.
        if (!TextUtils.isEmpty(dialog.leftButton.getText()) && !TextUtils.isEmpty(dialog.rightButton.getText())){
            LinearLayout.LayoutParams rightLP = (LinearLayout.LayoutParams) dialog.rightButton.getLayoutParams();

            if (orientation == LinearLayout.VERTICAL) {
                if(null == rightLP){
                    rightLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                rightLP.topMargin = dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_12dp);
                rightLP.leftMargin = 0;
            }else{
                if(null == rightLP){
                    rightLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                rightLP.topMargin = 0;
                rightLP.leftMargin = dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_9dp);
            }
            dialog.rightButton.setLayoutParams(rightLP);
        }
    }

    static void setLeftButtonStyle(LazDialog dialog, String buttonStyle) {
        if(null != dialog.leftButton){
            dialog.leftButton.setType(buttonStyle);
        }
    }

    static void setLeftButtonBackground(LazDialog dialog, Drawable background) {
        if(null != dialog.leftButton){
            dialog.leftButton.setBackground(background);
        }
    }

    /**
     * Null or empty text hides the button, which is what lets refreshLayout collapse the button
     * row.
     */
    static void setLeftButtonText(LazDialog dialog, CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            dialog.leftButton.setVisibility(View.GONE);
        } else {
            dialog.leftButton.setText(charSequence);
            dialog.leftButton.setVisibility(View.VISIBLE);
        }
    }

    static void setLeftButtonLayoutParams(LazDialog dialog, LinearLayout.LayoutParams params) {
        if(null != dialog.leftButton){
            dialog.leftButton.setLayoutParams(params);
        }
    }

    static void setLeftClickListener(LazDialog dialog, View.OnClickListener listener) {
        dialog.leftClickListener = listener;
    }

    static void setLeftCallback(LazDialog dialog, ButtonClickCallback callback) {
        dialog.leftCallback = callback;
    }

    static void setRightButtonText(LazDialog dialog, CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            dialog.rightButton.setVisibility(View.GONE);
        } else {
            dialog.rightButton.setText(charSequence);
            dialog.rightButton.setVisibility(View.VISIBLE);
        }
    }

    static void setRightClickListener(LazDialog dialog, View.OnClickListener listener) {
        dialog.rightClickListener = listener;
    }

    static void setRightCallback(LazDialog dialog, ButtonClickCallback callback) {
        dialog.rightCallback = callback;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse. A non-empty
     * value replaces the rounded GradientDrawable with a plain colour.
     */
    static void applyContentBackground(LazDialog dialog, String backgroundColor) {
        if (backgroundColor != null) {
            if (!TextUtils.isEmpty(backgroundColor) && dialog.contentView != null) {
                dialog.contentView.setBackgroundColor(Color.parseColor(backgroundColor));
            }
        }
    }

    static void resetAutoDismiss(LazDialog dialog) {
        dialog.autoDismiss = true;
    }


    public Integer getButtonHorizontalPadding() {
        return buttonHorizontalPadding;
    }

    public void setButtonHorizontalPadding(Integer buttonHorizontalPadding) {
        this.buttonHorizontalPadding = buttonHorizontalPadding;
    }

    public void setMessage(CharSequence message) {
        setMessage(message, Gravity.CENTER);
    }

    /**
     * Empty text hides both the message and its container, which refreshLayout and setBodyView
     * then read.
     */
    public void setMessage(CharSequence message, int gravity) {
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
            messageContainer.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
            messageContainer.setVisibility(View.VISIBLE);
        }
        // Gravity is applied even when the message is hidden.
        messageView.setGravity(gravity);
    }

    public static final class Builder {
        private CharSequence title;
        private CharSequence message;

        private View contentView;
        private Rect contentMargin;
        /**
         * setMessage and setMessageLeftAligned each set both text and gravity, so whichever is
         * called last decides both.
         */
        private int gravity = Gravity.CENTER;

        /**
         * Defaults to 0, which equals LinearLayout.HORIZONTAL.
         */
        private int buttonOrientation;
        private Integer buttonPadding;
        @Deprecated
        private View.OnClickListener leftClickListener;
        private ButtonClickCallback leftCallback;
        private LinearLayout.LayoutParams buttonLayoutParams;
        private CharSequence leftButtonText;
        @Deprecated
        private View.OnClickListener rightClickListener;
        private ButtonClickCallback rightCallback;
        private CharSequence rightButtonText;
        private boolean cancelable;
        private String backgroundColor;
        private OnCloseClickListener closeListener;
        private View customView;

        /**
         * Controls whether overlayStyle, buttonBackground and buttonLayoutParams reach the left
         * button at all; by default none of them are applied.
         */
        private boolean customButtonsEnabled = false;
        /**
         * Stays null unless setDimmedOverlay is called, and is passed to the left button as its
         * type.
         */
        private String overlayStyle;
        private Drawable buttonBackground;

        private boolean showCloseIcon = false;

        /**
         * Runs ChameleonInitializer with the global application before any dialog is built.
         */
        public Builder() {
            ChameleonInitializer.init(LazGlobal.application);
        }

        public final void setTitle(CharSequence title) {
            this.title = title;
        }

        public final void setMessage(CharSequence message) {
            this.message = message;
            this.gravity = Gravity.CENTER;
        }

        public final void setMessageLeftAligned(String message) {
            this.message = message;
            this.gravity = Gravity.LEFT;
        }

        public final void setShowCloseIcon(boolean showCloseIcon) {
            this.showCloseIcon = showCloseIcon;
        }

        public final void setContentView(View contentView) {
            this.contentView = contentView;
        }

        public final void setContentMargin(Rect margin){
            this.contentMargin = margin;
        }

        public final void setButtonOrientation(int orientation) {
            this.buttonOrientation = orientation;
        }

        public final void setButtonPadding(Integer buttonPadding){
            this.buttonPadding = buttonPadding;
        }

        @Deprecated
        public final void setLeftClickListener(View.OnClickListener clickListener) {
            this.leftClickListener = clickListener;
        }

        public final void setLeftCallback(ButtonClickCallback callback) {
            this.leftCallback = callback;
        }

        public final void setButtonLayoutParams(LinearLayout.LayoutParams params) {
            this.buttonLayoutParams = params;
        }

        public final void setLeftButtonText(CharSequence text) {
            leftButtonText = text;
        }

        public final void enableCustomButtons() {
            customButtonsEnabled = true;
        }

        public final void setDimmedOverlay(){
            overlayStyle = "dimmed";
        }

        public final void clearButtonBackground(){
            buttonBackground = null;
        }

        @Deprecated
        public final void setRightClickListener(View.OnClickListener clickListener) {
            this.rightClickListener = clickListener;
        }

        public final void setRightCallback(ButtonClickCallback callback) {
            this.rightCallback = callback;
        }

        public final void setRightButtonText(CharSequence text) {
            rightButtonText = text;
        }

        public final void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public final void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public final void setOnCloseClickListener(OnCloseClickListener closeListener) {
            this.closeListener = closeListener;
        }

        public final void setCustomView(View customView) {
            this.customView = customView;
        }

        /**
         * A fresh dialog is made on each call, so one Builder can create several dialogs with the
         * same settings.
         */
        public final LazDialog create(Context context) {

            final LazDialog dialog = new LazDialog(context);

            // With a custom view set, the title, message, buttons, background, auto-dismiss reset,
            // refreshLayout and outside-touch setting are all skipped.
            if (customView == null) {
                LazDialog.setTitleText(dialog, title);
                dialog.setMessage(message, gravity);
                LazDialog.setBodyView(dialog, contentView, contentMargin);
                LazDialog.setLeftButtonText(dialog, leftButtonText);
                LazDialog.setLeftClickListener(dialog, leftClickListener);
                LazDialog.setLeftCallback(dialog, leftCallback);
                LazDialog.setRightButtonText(dialog, rightButtonText);
                LazDialog.setRightClickListener(dialog, rightClickListener);
                LazDialog.setRightCallback(dialog, rightCallback);
                // Runs after both button texts are set, because its spacing depends on them.
                LazDialog.setButtonOrientation(dialog, buttonOrientation);

                // Dialog.setCancelable(false) below also blocks outside touches, so with the
                // builder's default cancelable = false this has no visible effect.
                dialog.setCanceledOnTouchOutside(true);
                LazDialog.applyContentBackground(dialog, this.backgroundColor);

                // Comes after setButtonOrientation, so the left button's type set there is
                // overwritten by overlayStyle.
                if(customButtonsEnabled){
                    LazDialog.setLeftButtonStyle(dialog, overlayStyle);
                    LazDialog.setLeftButtonBackground(dialog, buttonBackground);
                    LazDialog.setLeftButtonLayoutParams(dialog, buttonLayoutParams);
                }

                // Must come before refreshLayout, which reads this padding.
                dialog.setButtonHorizontalPadding(buttonPadding);

                LazDialog.resetAutoDismiss(dialog);
                // Runs last because it depends on every visibility and margin set above.
                LazDialog.refreshLayout(dialog, contentMargin != null);

            } else {
                LazDialog.setCustomView(customView, dialog);
            }

            // Applied in both standard and custom-view mode.
            dialog.setCloseIconVisible(this.showCloseIcon);
            dialog.setOnCloseClickListener(closeListener);

            // Set last, so it overrides anything set earlier for back-press and outside-touch
            // cancellation.
            dialog.setCancelable(this.cancelable);
            return dialog;
        }
    }

    public void setOnCloseClickListener(OnCloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    /**
     * Adding the icon also pads the root by 24dp at top and bottom; hiding it always resets the
     * root padding to zero.
     */
    public final void setCloseIconVisible(boolean visible) {
        if (visible) {
            // The icon is built only once, so repeated calls with true add nothing more.
            if (closeIcon == null) {
                closeIcon = new ImageView(getContext());
                closeIcon.setImageResource(R.drawable.arise_ds_close_icon);
                closeIcon.setOnClickListener(new LazDialogCloseClickListener(this));
                // View.setForeground exists only from API 23, so older devices get the icon
                // without the pressed-state foreground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ds_selector_no_ripple_lessborder);
                    closeIcon.setForeground(drawable);
                }

                int closeSize = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_close_size);
                int padding = getContext().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_24dp);
                LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(closeSize, closeSize);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.topMargin = padding;
                // Appended as the root's last child, so the icon sits below the dialog content,
                // centered, 24dp under it.
                root.addView(closeIcon, params);

                root.setPadding(0, padding, 0, padding);
            }

        } else {
            // Clears the reference so a later call with true builds and adds a new icon.
            if (closeIcon != null) {
                root.removeView(closeIcon);
                closeIcon = null;
            }
            root.setPadding(0, 0, 0, 0);
        }
    }

    public final void setLeftButtonPrimary() {
        if (leftButton != null) {
            leftButton.setType("primary");
        }
    }

    public final void setRightButtonStyle(String buttonStyle) {
        if (rightButton != null) {
            rightButton.setType(buttonStyle);
        }
    }

    /**
     * Called before dismissal, so the dialog is still showing when onClose runs.
     */
    public interface OnCloseClickListener {
        void onClose(LazDialog dialog);
    }

    /**
     * Receives the dialog because, when this callback is used, the dialog is not auto-dismissed;
     * the callback must call dismiss itself if needed.
     */
    public interface ButtonClickCallback{
        void onButtonClick(View view, LazDialog dialog);
    }

}
