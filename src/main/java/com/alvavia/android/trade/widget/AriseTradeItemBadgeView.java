/*
 * Fills a wrapping flex row with item badges, rebuilding all children on each addBadges call. Each
 * badge becomes a view chosen by its class or type: an LpiTag becomes an inflated two-text tag,
 * and an ItemPromotion a styled text that may load an icon. An "image" badge becomes an image
 * sized from numbers in its URL, and a "bgIconText" badge a text drawn over a background image.
 * Colors come from the badge's hex strings through HexColorParser, with resource colors as
 * fallback, and DrawableColorHelper applies them to background drawables.
 */
package com.alvavia.android.trade.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.trade.core.mode.entity.BaseBadge;
import com.alvavia.android.trade.core.mode.entity.CategoryBadge;
import com.alvavia.android.trade.core.mode.entity.ItemPromotion;
import com.alvavia.android.trade.core.mode.entity.LpiTag;
import com.alvavia.android.trade.utils.DrawableColorHelper;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.trade.kit.utils.HexColorParser;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;

import java.util.List;

public class AriseTradeItemBadgeView extends FlexboxLayout {
    /**
     * Created from the constructor's context and used only to inflate the LpiTag layout.
     */
    protected LayoutInflater inflater;
    public static final int DEFAULT_FLAG = 0;

    public AriseTradeItemBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
    }

    public AriseTradeItemBadgeView(Context context) {
        super(context, null);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Clears previous badges first, so a second call replaces rather than appends. Badges are laid
     * out in list order, and one matching no branch adds nothing. The class checks run before the
     * type-string checks, so an LpiTag or ItemPromotion is never handled as "image" or
     * "bgIconText".
     */
    public final void addBadges(List<BaseBadge> badges) {
        removeAllViews();
        setFlexWrap(FlexWrap.WRAP);

        for(BaseBadge badge : badges) {
            if (badge instanceof LpiTag) {
                LpiTag lpiTag = (LpiTag) badge;
                // An LpiTag is shown when either its text or its main text is non-empty. Both
                // texts share the color parsed from getColor(), falling back to the page
                // background color.
                if (!TextUtils.isEmpty(lpiTag.getText()) || !TextUtils.isEmpty(lpiTag.getMainText())) {
                    // Inflated against this layout without attaching, so the view gets the flex
                    // layout params that are adjusted after addView below.
                    View view = this.inflater.inflate(R.layout.laz_trade_cart_lpi_tag, this, false);
                    FontTextView textView = (FontTextView) view.findViewById(R.id.laz_trade_lpi_tag_text);
                    FontTextView mainText = (FontTextView) view.findViewById(R.id.laz_trade_lpi_tag_main_text);
                    int parseColorOrDefault = HexColorParser.parseColorOrDefault(lpiTag.getColor(), ContextCompat.getColor(getContext(), R.color.colour_primary_background_page));
                    textView.setText(lpiTag.getText());
                    textView.setTextColor(parseColorOrDefault);
                    if (!TextUtils.isEmpty(lpiTag.getMainText())) {
                        mainText.setVisibility(View.VISIBLE);
                        mainText.setTextColor(parseColorOrDefault);
                        mainText.setText(lpiTag.getMainText());
                        // When the color string is longer than six characters, its last six
                        // characters are parsed again to color the main text's background fill and
                        // stroke, falling back to the badge info color; the stroke call prefixes
                        // them with "#".
                        if (!TextUtils.isEmpty(lpiTag.getColor()) && lpiTag.getColor().length() > 6) {
                            DrawableColorHelper.setFillColor(HexColorParser.parseColorOrDefault(UtTrackHelper.startBuilder("").append(lpiTag.getColor().substring(lpiTag.getColor().length() - 6)).toString(), ContextCompat.getColor(getContext(), R.color.colour_badge_info)), mainText);
                            DrawableColorHelper.setStrokeColor(mainText, HexColorParser.parseColorOrDefault("#" + lpiTag.getColor().substring(lpiTag.getColor().length() - 6), ContextCompat.getColor(getContext(), R.color.colour_badge_info)));
                        }
                    } else {
                        mainText.setVisibility(View.GONE);
                    }
                    // The stroke of the whole tag's background follows the same text color.
                    DrawableColorHelper.setStrokeColor(view, parseColorOrDefault);
                    addView(view);

                    // The listener stays registered and hides the entire tag once its text wraps
                    // onto a second line, so a tag either fits on one line or is not shown.
                    textView.getViewTreeObserver().addOnGlobalLayoutListener(new LineWrapVisibilityListener(textView, view));

                    FlexboxLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                    layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_6dp);
                    layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_9dp);
                }
            } else if (badge instanceof ItemPromotion) {
                final ItemPromotion itemPromotion = (ItemPromotion) badge;
                if (itemPromotion == null || itemPromotion.isEmpty()) {
                    continue;
                }
                FontTextView textView = new FontTextView(getContext());
                // The view is added before its params are read so that getLayoutParams returns the
                // default params this FlexboxLayout generates, which is what lets the cast to
                // FlexboxLayout.LayoutParams succeed.
                addView(textView);
                ViewGroup.LayoutParams textLayoutParams = textView.getLayoutParams();
                if (textLayoutParams != null) {
                    textLayoutParams.height = (int) getContext().getResources().getDimension(R.dimen.arise_trade_badge_height);
                    FlexboxLayout.LayoutParams layoutParams = (LayoutParams) textLayoutParams;
                    layoutParams.rightMargin = (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_6dp);
                    layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_9dp);
                    // A monopoly promotion takes the full row width and truncates to one line with
                    // an ellipsis.
                    if ("true".equals(itemPromotion.getMonopoly())) {
                        textLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        textView.setMaxLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    textView.setLayoutParams(textLayoutParams);
                }
                int parseColorOrDefault = HexColorParser.parseColorOrDefault(itemPromotion.getTextColor(), ContextCompat.getColor(getContext(), R.color.colour_badge_info));
                // Bordered promotions get a stroke background recolored to the text color, plus
                // 3dp of horizontal padding inside the border.
                if (itemPromotion.hasBorder()) {
                    textView.setBackgroundResource(R.drawable.laz_trade_stroke_black_r0);
                    DrawableColorHelper.setStrokeColor(textView, parseColorOrDefault);
                    textView.setPadding((int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_3dp), 0, (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_3dp), 0);
                }
                textView.setTextColor(parseColorOrDefault);
                textView.setTypeface(FontHelper2.loadTypeface(getContext(), 7, null));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.getAdaptDimensionPixelSize(getContext(), 13));
                String text = itemPromotion.getText();
                final String icon = itemPromotion.getIcon();
                // An empty or null text leaves the view blank, but the text, possibly null, is
                // still passed to the icon callback.
                if (!TextUtils.isEmpty(text)) {
                    textView.setText(text);
                } else {
                    textView.setText("");
                }
                // A Phenix request is built only when an icon URL exists. It is given a
                // BadgeDrawableCallback holding this layout, the text view and the promotion text,
                // and is started with fetch().
                if (!TextUtils.isEmpty(icon)) {
                    PhenixCreator creator = Phenix.instance().load(icon);
                    creator.I(new BadgeDrawableCallback(this, textView, text));
                    creator.fetch();
                }
            } else if ("image".equals(badge.getType())) {
                // Image badges without an imageUrl add nothing.
                String imageUrl = badge.getString("imageUrl");
                if (!TextUtils.isEmpty(imageUrl)) {
                    TUrlImageView tUrlImageView = new TUrlImageView(getContext());
                    tUrlImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    addView(tUrlImageView);
                    ViewGroup.LayoutParams imageLayoutParams = tUrlImageView.getLayoutParams();
                    if (imageLayoutParams != null) {
                        FlexboxLayout.LayoutParams layoutParams2 = (LayoutParams) imageLayoutParams;
                        layoutParams2.height = (int) getContext().getResources().getDimension(R.dimen.arise_trade_badge_height);
                        layoutParams2.rightMargin = (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_6dp);
                        layoutParams2.topMargin = (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_9dp);
                        // A width of 0 means keep the default width; only a positive value derived
                        // from the URL replaces it.
                        int width = 0;
                        // The URL is cut at its last character with code 46. The segment after the
                        // last code-45 character before that cut is read as i, and the segment
                        // before it, after the previous code-45 character, is read as a second
                        // number n. The width becomes n * height / i: for example, n 200, i 40 and
                        // a 60 px height give 300 px.
                        int lastIndexOf = imageUrl.lastIndexOf(46);
                        if (lastIndexOf > 0) {
                            String substring = imageUrl.substring(0, lastIndexOf);
                            int lastIndexOf2 = substring.lastIndexOf(45);
                            if (lastIndexOf2 > 0 && substring.length() > lastIndexOf2) {
                                String substring2 = substring.substring(lastIndexOf2 + 1);
                                // A non-numeric segment leaves i at 0, which skips the second
                                // parse, so the width stays at its default.
                                int i = 0;
                                try {
                                    i = Integer.parseInt(substring2);
                                } catch (Exception unused) {
                                }
                                substring = imageUrl.substring(0, lastIndexOf2);
                                int lastIndexOf3 = substring.lastIndexOf(45);
                                if (lastIndexOf3 > 0 && substring.length() > lastIndexOf3 && i > 0) {
                                    try {
                                        int parseInt = Integer.parseInt(substring.substring(lastIndexOf3 + 1));
                                        // A second number of zero or less, or one that fails to
                                        // parse, leaves the default width, since the check below
                                        // needs a width above zero.
                                        if (parseInt > 0) {
                                            parseInt = (parseInt * layoutParams2.height) / i;
                                        }
                                        width = parseInt;
                                    } catch (Exception unused2) {
                                    }
                                }
                            }
                        }
                        if (width > 0) {
                            layoutParams2.width = width;
                        }
                        tUrlImageView.setLayoutParams(imageLayoutParams);
                    }
                    tUrlImageView.setImageUrl(imageUrl);
                }
            } else if ("bgIconText".equals(badge.getType())) {
                // Assumes any badge reporting the "bgIconText" type is a CategoryBadge; it is
                // drawn only when both the background icon and the icon text are present.
                CategoryBadge categoryBadge = (CategoryBadge) badge;
                if (!TextUtils.isEmpty(categoryBadge.getBgIcon()) && !TextUtils.isEmpty(categoryBadge.getIconText())) {
                    FontTextView iconTextView = new FontTextView(getContext());
                    // Added first for the same reason as the promotion text: the flex params exist
                    // only after addView.
                    addView(iconTextView);
                    ViewGroup.LayoutParams iconTextLayoutParams = iconTextView.getLayoutParams();
                    if (iconTextLayoutParams != null) {
                        iconTextLayoutParams.height = (int) getContext().getResources().getDimension(R.dimen.arise_trade_badge_height);
                        FlexboxLayout.LayoutParams layoutParams3 = (LayoutParams) iconTextLayoutParams;

                        layoutParams3.rightMargin = (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_6dp);
                        layoutParams3.topMargin = (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_9dp);

                        iconTextView.setLayoutParams(iconTextLayoutParams);
                    }
                    // Gives single-line, centered, ellipsized text at an adapted size of 9,
                    // colored from the badge and painted over the background image loaded from
                    // getBgIcon().
                    iconTextView.setPadding((int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_3dp), 0, (int) getContext().getResources().getDimension(R.dimen.laz_ui_adapt_3dp), 0);
                    iconTextView.setMaxLines(1);
                    iconTextView.setEllipsize(TextUtils.TruncateAt.END);
                    iconTextView.setGravity(Gravity.CENTER);
                    iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils2.getAdaptDimensionPixelSize(getContext(), 9));
                    iconTextView.setTextColor(HexColorParser.parseColorOrDefault(categoryBadge.getTextColor(), ContextCompat.getColor(getContext(), R.color.colour_badge_info)));
                    iconTextView.setTypeface(FontHelper2.loadTypeface(getContext(), 7, null));
                    ImageLoaderUtil.setBackgroundImage(iconTextView, categoryBadge.getBgIcon());
                    iconTextView.setText(categoryBadge.getIconText());
                }
            }
        }
    }
}
