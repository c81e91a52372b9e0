/*
 * A single recommendation badge that shows either a remote image or a styled text label, chosen by
 * the entry's type. bindBadge reconfigures the two inflated children in place on every bind,
 * records the badge's expected width in textWidth, and returns whether a child ended up visible.
 * BadgeContainerView reads that width right after binding to decide what fits. Text widths are
 * measured with a private Paint rather than taken from layout, so they are known before the view
 * is measured.
 */
package com.zalnotra.android.component.recommendation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.component.recommendation.been.RecommendServiceBean;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class RecommendBadgeView extends FrameLayout {

    private TUrlImageView iconView;
    private FontTextView textView;
    /**
     * A scratch paint used only for measuring label text; its size is copied from textView before
     * each measurement.
     */
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The width from the last bind that got past the early returns. It is the icon width for
     * images and the measured text plus padding for labels. It is 0 when the chosen branch hides
     * its child or the type is not recognised.
     */
    private int textWidth = 0;

    public RecommendBadgeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RecommendBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflates into this FrameLayout itself; if the layout lacks either id, the matching field
        // is null.
        inflate(getContext(), R.layout.laz_hp_recommend_badge_view, this);
        iconView = findViewById(R.id.benefit_icon);
        textView = findViewById(R.id.benefit_text);
    }

    /**
     * iconMaxWidth caps image badges only; 0 or below means no cap.
     */
    public final boolean bindBadge(RecommendServiceBean data, int iconMaxWidth) {
        if (data == null)
            return false;
        // Entries with neither type nor text return before textWidth is reset, so getTextWidth
        // then still reports the previous bind's width.
        if (TextUtils.isEmpty(data.type) && TextUtils.isEmpty(data.text))
            return false;

        // A missing type defaults to badge, so a text-only entry renders as a plain badge.
        String type = TextUtils.isEmpty(data.type) ? "badge" : data.type;
        textWidth = 0;

        if ("image".equals(type)) {
            textView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(data.imgUrl)) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageUrl(data.imgUrl == null ? "" : data.imgUrl);

                // The default size comes from ChameleonDimens. When both image dimensions are
                // given, the width is rescaled so the aspect ratio holds at the fixed height.
                int iconHeight = ChameleonDimens.getBadgeIconHeight(getContext());
                int iconWidth = ChameleonDimens.getBadgeIconWidth(getContext());
                if (!TextUtils.isEmpty(data.imgWidth) && !TextUtils.isEmpty(data.imgHeight)) {
                    float imgWidth = ParseUtils.parseFloatOr(data.imgWidth , 0f);
                    float imgHeight = ParseUtils.parseFloatOr(data.imgHeight , 0.01f);
                    // An unparseable width parses to 0 and gives a ratio of 0; an unparseable
                    // height parses to 0.01 and fails the > 0.01 test. Either way the default
                    // width stays. Example: imgWidth 120 and imgHeight 40 with iconHeight 30 give
                    // 30*120/40 = 90.
                    if (imgWidth/imgHeight != 0.0f && imgHeight > 0.01) {
                        iconWidth = (int)(iconHeight * imgWidth / imgHeight);
                    }
                }
                // With iconMaxWidth 80, the 90 above is clamped to 80, and that clamped value is
                // what getTextWidth reports.
                if (iconMaxWidth > 0 && iconWidth > iconMaxWidth)
                    iconWidth = iconMaxWidth;
                textWidth = iconWidth;

                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                // Existing params are reused so their other fields survive; only the width
                // changes, and the height stays as inflated.
                if (layoutParams == null)
                    layoutParams = new ViewGroup.LayoutParams(iconWidth, iconHeight);
                else
                    layoutParams.width = iconWidth;
                iconView.setLayoutParams(layoutParams);
            }
            return iconView.getVisibility() == View.VISIBLE;
        }

        // Vouchers use a fixed drawable and a fixed color, and never show the icon.
        if ("voucher".equals(type)) {
            iconView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(data.text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.laz_badge_voucher);
                textView.setText(data.text);
                textView.setTextColor(Color.parseColor("#F02576"));
                textView.setPadding(ChameleonDimens.getBadgePadding(getContext()), 0, ChameleonDimens.getBadgePadding(getContext()), 0);
                textPaint.setTextSize(textView.getTextSize());
                // The +1 covers the truncating int cast, and padding is counted on both sides.
                // Example: text measuring 47.6px with 6px padding gives 47+1+12 = 60.
                textWidth = ((int)textPaint.measureText(textView.getText().toString()))+1+ ChameleonDimens.getBadgePadding(getContext()) * 2;
            }
            return textView.getVisibility() == View.VISIBLE;
        }

        if ("badge".equals(type)) {
            iconView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(data.text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                // Without a textColor the stock drawable is used. With one, a rounded stroke in
                // that color is drawn, and an unparseable color falls back to #FE4960 for both
                // stroke and text.
                if (TextUtils.isEmpty(data.textColor)) {
                    textView.setBackgroundResource(R.drawable.laz_badge_flexi_combo);
                    textView.setText(data.text);
                    textView.setTextColor(Color.parseColor("#FE4960"));
                } else {
                    GradientDrawable bg = new GradientDrawable();
                    bg.setStroke(WvUtils.scaleByDesignWidth(getContext(),0.6f), ParseUtils.parseColorOr(data.textColor, Color.parseColor("#FE4960")));
                    // The corner radius reuses the badge padding value.
                    bg.setCornerRadius(ChameleonDimens.getBadgePadding(getContext()));
                    textView.setBackground(bg);
                    textView.setText(data.text);
                    textView.setTextColor(ParseUtils.parseColorOr(data.textColor, Color.parseColor("#FE4960")));
                }
                textView.setPadding(ChameleonDimens.getBadgePadding(getContext()), 0, ChameleonDimens.getBadgePadding(getContext()), 0);
                textPaint.setTextSize(textView.getTextSize());
                textWidth = ((int)textPaint.measureText(textView.getText().toString()))+1+ ChameleonDimens.getBadgePadding(getContext()) * 2;
            }
            return textView.getVisibility() == View.VISIBLE;
        }

        // The three voucher variants share one text measurement, textLen. Each case adds padding
        // on both sides, and the two platform variants also add the voucher icon width.
        if ("sellerVoucher".equals(type) || "platformVoucher".equals(type) || "platformFreeVoucher".equals(type)) {
            iconView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(data.text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(data.text);
                textPaint.setTextSize(textView.getTextSize());
                int textLen = ((int)textPaint.measureText(textView.getText().toString()))+1;

                switch (type) {
                    case "sellerVoucher":
                        textWidth = textLen + ChameleonDimens.getBadgePadding(getContext()) * 2;
                        textView.setBackgroundResource(com.zalnotra.android.videoproduction.R.drawable.laz_hp_voucher_seller_bg);
                        textView.setTextColor(ParseUtils.parseColorOr(data.textColor, Color.parseColor("#FE4960")));
                        textView.setPadding(ChameleonDimens.getBadgePadding(getContext()), 0, ChameleonDimens.getBadgePadding(getContext()), 0);
                        break;
                    case "platformVoucher":
                        textWidth = textLen + ChameleonDimens.getBadgePadding(getContext()) * 2 + ChameleonDimens.getVoucherIconWidth(getContext());
                        textView.setBackgroundResource(com.zalnotra.android.videoproduction.R.drawable.laz_hp_voucher_platform_bg);
                        textView.setTextColor(ParseUtils.parseColorOr(data.textColor, Color.parseColor("#FE4960")));
                        // The platform variants start with the voucher start padding, while their
                        // width estimate adds the icon width plus two badge paddings.
                        textView.setPadding(ChameleonDimens.getVoucherPaddingStart(getContext()), 0, ChameleonDimens.getBadgePadding(getContext()), 0);
                        break;
                    case "platformFreeVoucher":
                        textWidth = textLen + ChameleonDimens.getBadgePadding(getContext()) * 2 + ChameleonDimens.getVoucherIconWidth(getContext());
                        textView.setBackgroundResource(com.zalnotra.android.videoproduction.R.drawable.laz_hp_voucher_platform_free_bg);
                        // The free variant falls back to #00BFA7, not #FE4960, when textColor
                        // cannot be parsed.
                        textView.setTextColor(ParseUtils.parseColorOr(data.textColor, Color.parseColor("#00BFA7")));
                        textView.setPadding(ChameleonDimens.getVoucherPaddingStart(getContext()), 0, ChameleonDimens.getBadgePadding(getContext()), 0);
                        break;
                    default:
                        break;
                }
            }
            return textView.getVisibility() == View.VISIBLE;
        }

        // An unrecognised type, for example "coupon", leaves both children's visibility as the
        // previous bind set it and returns false with textWidth 0.
        return false;
    }

    /**
     * Meaningful only right after bindBadge; see textWidth for what each branch stores.
     */
    public int getTextWidth() {
        return textWidth;
    }
}
